// Stand-in for Minecraft's ClientPacketListener: the server connected to and the players listed on it.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    private final Map<UUID, PlayerInfo> players = new ConcurrentHashMap<>();
    public ClientPacketListener(ServerData serverData) {
        super(serverData);
    }

    /** The connection ended: Fabric's DISCONNECT fires first, then the game shows its disconnect screen. */
    @Override
    public void onDisconnect(net.minecraft.network.DisconnectionDetails details) {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker()
                .onPlayDisconnect(this, net.minecraft.client.Minecraft.getInstance());
        super.onDisconnect(details);
    }

    /** The server this connection is to, or null for a singleplayer world. */
    public ServerData getServerData() {
        return serverData;
    }

    /** The game packets this client sent, kept so that they can be read back. */
    public final java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets = new java.util.ArrayList<>();

    public void send(net.minecraft.network.protocol.Packet<?> packet) {
        sentPackets.add(packet);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.get(id);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return players.values();
    }

    public void addPlayerInfo(UUID id, PlayerInfo info) {
        players.put(id, info);
    }
}
