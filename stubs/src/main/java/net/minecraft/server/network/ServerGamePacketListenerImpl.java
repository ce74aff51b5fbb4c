// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection on the server;
// a move the client sends moves the player; disconnecting it removes the player and keeps the reason.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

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

    /** The client moved its player: the player takes the new position and keeps the step as its known movement. */
    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        double x = packet.getX(player.getX());
        double y = packet.getY(player.getY());
        double z = packet.getZ(player.getZ());
        player.setKnownMovement(new Vec3(x - player.getX(), y - player.getY(), z - player.getZ()));
        player.setPos(x, y, z);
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
