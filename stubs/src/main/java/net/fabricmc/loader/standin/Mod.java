// Stand-in loader: one mod as its fabric.mod.json describes it (id, version, name, entrypoints, mixin configs).
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class Mod implements ModContainer, ModMetadata {

    private final String id;
    private final Version version;
    private final String name;
    private final List<String> mainEntrypoints;
    private final List<String> clientEntrypoints;
    private final List<String> mixinConfigs;

    private Mod(String id, String version, String name, List<String> mainEntrypoints,
            List<String> clientEntrypoints, List<String> mixinConfigs) {
        this.id = id;
        this.version = new TextVersion(version);
        this.name = name;
        this.mainEntrypoints = List.copyOf(mainEntrypoints);
        this.clientEntrypoints = List.copyOf(clientEntrypoints);
        this.mixinConfigs = List.copyOf(mixinConfigs);
    }

    /**
     * Reads one fabric.mod.json. Mixin configs are strings or objects with a "config" member.
     */
    static Mod read(URL url) throws IOException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (!json.has("id")) {
            throw new IOException("no \"id\" in " + url);
        }
        String id = json.get("id").getAsString();
        // A missing version gives an empty string here, where Fabric rejects the file.
        String version = json.has("version") ? json.get("version").getAsString() : "";
        String name = json.has("name") ? json.get("name").getAsString() : id;

        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        if (json.has("entrypoints")) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            // Only the main and client lists are read, and only plain strings: an object entry
            // with a value and an adapter throws here, unlike Fabric.
            addStrings(entrypoints.getAsJsonArray("main"), main);
            addStrings(entrypoints.getAsJsonArray("client"), client);
        }

        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement element : json.getAsJsonArray("mixins")) {
                if (element.isJsonObject()) {
                    // The object's environment member is ignored, so the config applies on both
                    // sides, where Fabric skips it on the other side.
                    mixins.add(element.getAsJsonObject().get("config").getAsString());
                } else {
                    mixins.add(element.getAsString());
                }
            }
        }
        return new Mod(id, version, name, main, client, mixins);
    }

    private static void addStrings(JsonArray array, List<String> into) {
        if (array == null) {
            return;
        }
        for (JsonElement element : array) {
            into.add(element.getAsString());
        }
    }

    public List<String> mainEntrypoints() {
        return mainEntrypoints;
    }

    public List<String> clientEntrypoints() {
        return clientEntrypoints;
    }

    public List<String> mixinConfigs() {
        return mixinConfigs;
    }

    @Override
    public ModMetadata getMetadata() {
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public String getName() {
        return name;
    }

    private record TextVersion(String text) implements Version {

        @Override
        public String getFriendlyString() {
            return text;
        }
    }
}
