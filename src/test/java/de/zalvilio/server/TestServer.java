// Starts the stand-in game server the way the mod's server side is started: the common start, then the server on a world folder.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class TestServer {
    private TestServer() {}

    /** The mod's common start, which must run to its end, then the server on the world folder. */
    public static MinecraftServer start(Path worldFolder) {
        Launcher.start(EnvType.SERVER);
        List<Launcher.Failure> failures = Launcher.failures().stream()
                .filter(failure -> failure.entrypoint().equals("de.zalvilio.Deadline"))
                .toList();
        assertEquals(List.of(), failures, "the common start must run to its end");
        MinecraftServer server = new MinecraftServer(worldFolder);
        server.start();
        return server;
    }

    public static ServerPlayer join(MinecraftServer server, UUID id, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }
}
