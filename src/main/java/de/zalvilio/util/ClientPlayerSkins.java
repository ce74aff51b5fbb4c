/*
 * Works out which skin texture to draw for a player UUID and optional name on the client, and
 * always returns some texture, falling back to the default skin when nothing better is found.
 * resolveTexture first checks the live player list of the current connection. If the player is not
 * there, it builds a supplier that tries reachable skin APIs by reflection in a fixed order: the
 * render cache, then lookupInsecure, then getInsecureSkin. It keeps that supplier per UUID in a
 * static concurrent map until clear() empties it. Whatever skin object comes back is reduced to an
 * Identifier by extractTextureIdentifier.
 */
package de.zalvilio.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jetbrains.annotations.Nullable;

public final class ClientPlayerSkins {
    /**
     * One cached lookup per UUID, kept across calls. An entry is only replaced when the name
     * changes, and it is only removed by clear().
     */
    private static final ConcurrentMap<UUID, SkinLookup> LOOKUPS = new ConcurrentHashMap<>();
    private static final Identifier DEFAULT_TEXTURE = DefaultPlayerSkin.getDefaultTexture();

    private ClientPlayerSkins() {
    }

    /**
     * An online entry wins over any cached lookup. With no online entry and a null or blank name,
     * the default texture is returned and nothing is cached.
     */
    public static Identifier resolveTexture(UUID id, @Nullable String name) {
        Minecraft minecraft = Minecraft.getInstance();

        PlayerInfo onlineInfo = getOnlineInfo(minecraft, id);
        if (onlineInfo != null) {
            return extractTextureIdentifier(onlineInfo.getSkin(), DEFAULT_TEXTURE);
        }
        if (name == null || name.isBlank()) {
            return DEFAULT_TEXTURE;
        }

        SkinLookup lookup = LOOKUPS.get(id);
        // The stored supplier is reused only while the name matches. For example, a lookup made
        // for "Alex" is rebuilt when the same UUID is later asked for with "Steve".
        if (lookup == null || !lookup.name.equals(name)) {
            Supplier<Identifier> supplier = createTextureSupplier(minecraft, id, name);
            SkinLookup replacement = new SkinLookup(name, supplier);
            LOOKUPS.put(id, replacement);
            lookup = replacement;
        }
        // The supplier runs on every call, so the reflective skin lookup inside it is repeated
        // each time rather than its result being stored.
        return lookup.supplier.get();
    }

    public static void clear() {
        LOOKUPS.clear();
    }

    // Tries the available skin APIs by reflection, falling back to the default texture.
    private static Supplier<Identifier> createTextureSupplier(Minecraft minecraft, UUID id, String name) {
        // Tried first. The skin manager is only probed when this returns null, meaning the method
        // is missing, it failed, or the cache is null.
        Supplier<Identifier> playerSkinRenderCacheSupplier = createPlayerSkinRenderCacheSupplier(minecraft, id, name);
        if (playerSkinRenderCacheSupplier != null) {
            return playerSkinRenderCacheSupplier;
        }

        GameProfile profile = new GameProfile(id, name);
        Object skinManager = minecraft.getSkinManager();

        try {
            Method lookupInsecure = skinManager.getClass().getMethod("lookupInsecure", GameProfile.class);
            Object suppliedLookup = lookupInsecure.invoke(skinManager, profile);
            // If lookupInsecure returns something other than a Supplier, control falls through to
            // getInsecureSkin.
            if (suppliedLookup instanceof Supplier<?> supplier) {
                return () -> extractTextureIdentifier(supplier.get(), DEFAULT_TEXTURE);
            }
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method getInsecureSkin = skinManager.getClass().getMethod("getInsecureSkin", GameProfile.class);
            // Only the Method is found up front. getInsecureSkin itself is invoked again each time
            // the supplier runs.
            return () -> {
                try {
                    return extractTextureIdentifier(getInsecureSkin.invoke(skinManager, profile), DEFAULT_TEXTURE);
                } catch (ReflectiveOperationException ignored) {
                    return DEFAULT_TEXTURE;
                }
            };
        } catch (ReflectiveOperationException ignored) {
        }

        // Reached when neither skin manager method exists.
        return () -> DEFAULT_TEXTURE;
    }

    @Nullable
    private static Supplier<Identifier> createPlayerSkinRenderCacheSupplier(Minecraft minecraft, UUID id, String name) {
        try {
            Method cacheMethod = minecraft.getClass().getMethod("playerSkinRenderCache");
            Object cache = cacheMethod.invoke(minecraft);
            if (cache == null) {
                return null;
            }

            // A nil UUID cannot identify a player, so the profile is resolved by name in that
            // case. Otherwise the UUID is used and the name is not passed.
            ResolvableProfile unresolvedProfile = id.equals(Util.NIL_UUID)
                    ? ResolvableProfile.createUnresolved(name)
                    : ResolvableProfile.createUnresolved(id);
            // If getOrDefault is missing, the outer catch returns null and the caller moves on to
            // the skin manager.
            Method getOrDefault = cache.getClass().getMethod("getOrDefault", ResolvableProfile.class);

            return () -> {
                try {
                    Object cachedSkin = getOrDefault.invoke(cache, unresolvedProfile);
                    if (cachedSkin == null) {
                        return DEFAULT_TEXTURE;
                    }

                    // playerSkin is looked up on the runtime class of each cached result, because
                    // that class can differ between calls.
                    Method playerSkin = cachedSkin.getClass().getMethod("playerSkin");
                    return extractTextureIdentifier(playerSkin.invoke(cachedSkin), DEFAULT_TEXTURE);
                } catch (ReflectiveOperationException ignored) {
                    return DEFAULT_TEXTURE;
                }
            };
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    @Nullable
    private static PlayerInfo getOnlineInfo(Minecraft minecraft, UUID id) {
        // In the main menu, or before a connection exists, there is no player list to consult.
        if (minecraft.player == null || minecraft.player.connection == null) {
            return null;
        }
        return minecraft.player.connection.getPlayerInfo(id);
    }

    /**
     * Tries texture(), then texturePath(), then body().texturePath(). The first Identifier found
     * wins, and an object with none of these gives the fallback.
     */
    private static Identifier extractTextureIdentifier(@Nullable Object skin, Identifier fallback) {
        if (skin == null) {
            return fallback;
        }

        Identifier direct = invokeTextureMethod(skin, "texture");
        if (direct != null) {
            return direct;
        }

        Identifier directPath = invokeTextureMethod(skin, "texturePath");
        if (directPath != null) {
            return directPath;
        }

        try {
            Method body = skin.getClass().getMethod("body");
            Object bodyTexture = body.invoke(skin);
            Identifier nestedPath = invokeTextureMethod(bodyTexture, "texturePath");
            // A body() that returns null yields null from invokeTextureMethod, and so the
            // fallback.
            return nestedPath != null ? nestedPath : fallback;
        } catch (ReflectiveOperationException ignored) {
            return fallback;
        }
    }

    @Nullable
    private static Identifier invokeTextureMethod(@Nullable Object instance, String methodName) {
        if (instance == null) {
            return null;
        }

        try {
            Method method = instance.getClass().getMethod(methodName);
            Object value = method.invoke(instance);
            // A method that exists but returns a non-Identifier is treated as absent, so the next
            // candidate is tried.
            return value instanceof Identifier identifier ? identifier : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * The name is stored alongside the supplier so that resolveTexture can tell when the cached
     * lookup was built for a different name.
     */
    private record SkinLookup(String name, Supplier<Identifier> supplier) {
    }
}
