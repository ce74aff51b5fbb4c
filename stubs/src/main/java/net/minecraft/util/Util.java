// Stand-in for Minecraft's Util: the clock, the nil UUID and the platform that opens links.
package net.minecraft.util;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);
    private static final OS PLATFORM = new OS();

    private Util() {}

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS getPlatform() {
        return PLATFORM;
    }

    /** The stand-in opens no browser: it keeps the links it was asked to open. */
    public static final class OS {
        public final List<URI> opened = new ArrayList<>();

        public void openUri(URI uri) {
            opened.add(uri);
        }
    }
}
