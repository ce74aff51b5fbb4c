// Starts the stand-in game server the way the mod's server side is started: the common start, then the server on a world folder.
package de.zalvilio.server;

import com.mojang.authlib.GameProfile;

import de.zalvilio.main.ServerEvents;
import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketModList;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class TestServer {
    private TestServer() {}

    /**
     * The mod's common start (which registers the payload types and calls ServerEvents.initialize);
     * the mod-list types and ServerEvents are made sure of should an earlier part of it fail.
     */
    static MinecraftServer start(Path worldFolder) {
        Launcher.start(EnvType.SERVER);
        if (PayloadTypeRegistry.clientboundPlay().codec(ServerPacketModList.TYPE.id()) == null) {
            PayloadTypeRegistry.clientboundPlay().register(ServerPacketModList.TYPE, ServerPacketModList.CODEC);
        }
        if (PayloadTypeRegistry.serverboundPlay().codec(ClientPacketModList.TYPE.id()) == null) {
            PayloadTypeRegistry.serverboundPlay().register(ClientPacketModList.TYPE, ClientPacketModList.CODEC);
        }
        ServerEvents.initialize();
        MinecraftServer server = new MinecraftServer(worldFolder);
        server.start();
        return server;
    }

    static ServerPlayer join(MinecraftServer server, UUID id, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }
}
