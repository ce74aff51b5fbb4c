/*
 * Keeps a client-side map from player UUID to a class_2960 value and mirrors it as a JSON object
 * of strings in config/deadline/skin_cache.json. load merges the file into the map, captureOnline
 * takes a value from the client's lookup for one UUID and rewrites the file when it changed, and
 * get reads the map.
 */
package de.zalvilio.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

@Environment(EnvType.CLIENT)
public final class ClientSkinCache {

    private ClientSkinCache() {}

    /**
     * Concurrent map, so save can iterate it while another call puts without a
     * ConcurrentModificationException.
     */
    private static final Map<UUID, class_2960> SKINS = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>(){}.getType();
    private static final Path FILE = Path.of("config", "deadline", "skin_cache.json");

    public static void load() {
        try {
            // A missing file leaves the map as it is; load only adds entries and never clears
            // existing ones.
            if (!Files.exists(FILE)) return;
            String json = Files.readString(FILE);
            // Gson yields null for empty input, hence the check below.
            Map<String, String> raw = GSON.fromJson(json, MAP_TYPE);
            if (raw == null) return;
            // Each entry is parsed on its own, so a bad UUID string or a null class_2960 result
            // drops only that entry.
            raw.forEach((uuidStr, idStr) -> {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    class_2960 id = class_2960.method_12829(idStr);
                    if (id != null) SKINS.put(uuid, id);
                } catch (Exception ignored) {}
            });

        } catch (IOException | JsonParseException ignored) {}
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Map<String, String> raw = new HashMap<>();
            for (var e : SKINS.entrySet())
                raw.put(e.getKey().toString(), e.getValue().toString());
            // The whole file is rewritten from every current entry; a failed write leaves those
            // entries only in memory.
            Files.writeString(FILE, GSON.toJson(raw));
        } catch (IOException ignored) {}
    }

    public static void captureOnline(UUID playerUuid) {
        class_310 mc = class_310.method_1551();
        // Stores nothing unless field_1724 and its field_3944 are both set.
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        class_640 info = mc.field_1724.field_3944.method_2871(playerUuid);
        if (info == null) return;
        class_8685 skin = info.method_52810();
        if (skin == null) return;
        class_2960 tex = skin.comp_1626().comp_3627();
        if (tex == null) return;
        // put returns the previous value; on a first capture it is null, tex.equals(null) is
        // false, and the file is saved; an unchanged value skips the write.
        class_2960 old = SKINS.put(playerUuid, tex);
        if (!tex.equals(old)) save();
    }

    /**
     * Returns null for a UUID never loaded or captured.
     */
    public static class_2960 get(UUID playerUuid) {
        return SKINS.get(playerUuid);
    }
}
