// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection on the server;
// disconnecting it removes the player and keeps the reason.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** The packets sent to this player, kept in order. */
    public final java.util.List<Object> sentPackets = new java.util.ArrayList<>();

    public void send(Object packet) {
        sentPackets.add(packet);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void disconnect(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason;
        server.getPlayerList().remove(player);
    }

    /** Why the connection was closed, or null while it is open. */
    public Component getDisconnectReason() {
        return disconnectReason;
    }
}
