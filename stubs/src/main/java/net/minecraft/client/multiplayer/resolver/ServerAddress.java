// Stand-in for Minecraft's ServerAddress: host and port parsed from "host[:port]".
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public static ServerAddress parseString(String text) {
        String trimmed = text.trim();
        int colon = trimmed.lastIndexOf(':');
        if (colon > 0 && trimmed.indexOf(':') == colon) {
            try {
                return new ServerAddress(trimmed.substring(0, colon), Integer.parseInt(trimmed.substring(colon + 1)));
            } catch (NumberFormatException e) {
                // The game returns its invalid-address placeholder here; this stub keeps the whole
                // text as host.
                return new ServerAddress(trimmed, 25565);
            }
        }
        return new ServerAddress(trimmed, 25565);
    }

    public static boolean isValidAddress(String text) {
        if (text == null || text.isBlank()) return false;
        ServerAddress address = parseString(text);
        return !address.host.isEmpty() && address.port > 0 && address.port <= 65535 && !address.host.contains(" ");
    }
}
