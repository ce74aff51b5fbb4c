/*
 * Decides whether a screen or a server connection belongs to the custom title-menu flow, and
 * carries a one-shot flag for returning to the title screen after a disconnect. isDeadlineMenuFlow
 * follows parent-screen fields reflectively until it meets a DeadlineTitleScreen. The server
 * checks compare a normalized host with a system property that defaults to DeadlineTitleScreen's
 * address. armDisconnectReturnToTitle and consumeDisconnectReturnToTitle share a static flag that
 * is set by the first and cleared on the first successful read.
 */
package de.zalvilio.gui;

import de.zalvilio.util.ModSounds;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.Music;

import org.jspecify.annotations.Nullable;

public final class DeadlineMenuFlow {
    private static final Music DEADLINE_MENU_MUSIC = new Music(
            BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ModSounds.MUSIC_DEADLINE_TITLE),
            20,
            20,
            true
    );
    /**
     * Set by armDisconnectReturnToTitle and cleared by consumeDisconnectReturnToTitle.
     */
    private static boolean returnToTitleAfterDisconnect;

    private DeadlineMenuFlow() {
    }

    public static Music deadlineMenuMusic() {
        return DEADLINE_MENU_MUSIC;
    }

    // Walks the chain of parent screens looking for the title screen.
    public static boolean isDeadlineMenuFlow(@Nullable Screen screen) {
        if (screen == null) {
            return false;
        }

        // An identity-based set stops the walk on a cycle of screens, and the depth cap stops it
        // after 12 screens.
        Set<Screen> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        Screen current = screen;
        int depth = 0;
        while (current != null && depth < 12 && visited.add(current)) {
            if (current instanceof DeadlineTitleScreen) {
                return true;
            }

            // Field names are tried in order, and the first non-null screen found becomes the next
            // step.
            Screen next = readRelatedScreen(current, "lastScreen");
            if (next == null) {
                next = readRelatedScreen(current, "parent");
            }
            if (next == null) {
                next = readRelatedScreen(current, "previous");
            }
            current = next;
            depth++;
        }

        return false;
    }

    public static boolean shouldRouteDisconnectToTitle(@Nullable ServerData serverData) {
        // Never routes in a development environment or for realms, even when the address matches.
        return !FabricLoader.getInstance().isDevelopmentEnvironment()
                && serverData != null
                && !serverData.isRealm()
                && isConfiguredDeadlineServer(serverData);
    }

    public static boolean isConfiguredDeadlineServer(@Nullable ServerData serverData) {
        if (serverData == null || serverData.isRealm()) {
            return false;
        }

        // The deadline.serverAddress system property overrides the default. Both sides are reduced
        // to a lowercase host, so ports are ignored, and an empty configured host never matches.
        String configured = normalizeServerAddress(System.getProperty("deadline.serverAddress", DeadlineTitleScreen.DEFAULT_SERVER_ADDRESS));
        String current = normalizeServerAddress(serverData.ip);
        return !configured.isEmpty() && configured.equalsIgnoreCase(current);
    }

    public static void armDisconnectReturnToTitle() {
        returnToTitleAfterDisconnect = true;
    }

    /**
     * Returns true at most once for each arm call.
     */
    public static boolean consumeDisconnectReturnToTitle() {
        if (!returnToTitleAfterDisconnect) {
            return false;
        }

        returnToTitleAfterDisconnect = false;
        return true;
    }

    // Reads a screen-typed field of the given name from the screen's class hierarchy.
    private static @Nullable Screen readRelatedScreen(Screen screen, String fieldName) {
        Class<?> type = screen.getClass();
        // Climbs superclasses only while the field is not declared. A field of the right name but
        // a non-Screen type ends the search with null.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                if (!Screen.class.isAssignableFrom(field.getType())) {
                    return null;
                }
                // Private fields need access enabled. Any failure to read the field yields null
                // instead of an error.
                field.setAccessible(true);
                return (Screen) field.get(screen);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }

        return null;
    }

    private static String normalizeServerAddress(String raw) {
        if (raw == null) {
            return "";
        }

        String trimmed = raw.trim();
        if (trimmed.isEmpty()) {
            return "";
        }

        try {
            // Keeps only the lowercase host from a host-with-port string.
            return ServerAddress.parseString(trimmed).getHost().toLowerCase();
        } catch (Exception ignored) {
            // If parsing fails, the host is cut at the first colon, so anything after it is
            // dropped.
            int colonIndex = trimmed.indexOf(':');
            String host = colonIndex >= 0 ? trimmed.substring(0, colonIndex) : trimmed;
            return host.toLowerCase();
        }
    }
}
