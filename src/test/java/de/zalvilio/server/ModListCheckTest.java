// The mod-list check: the server asks each joining client for its mods and refuses one outside the whitelist.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.main.ServerManager;
import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketModList;
import de.zalvilio.util.ConfigManager;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets its own server on a fresh folder, and the `finally` block stops it even when an
 * assertion fails.
 */
class ModListCheckTest {

    /**
     * Fixed ids let the player list be asked about the same player again after that player's mod
     * list has been handled.
     */
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");

    @TempDir
    Path world;

    @Test
    void aJoiningPlayerIsAskedAndOneWithAModOutsideTheWhitelistIsDisconnected() {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer alice = TestServer.join(server, ALICE, "Alice");
            ServerPlayer bob = TestServer.join(server, BOB, "Bob");
            // Only Alice's request is checked: finding a `ServerPacketModList` among the recorded
            // sends to her shows the server asks as soon as a player joins.
            assertTrue(PayloadDelivery.SENT_TO_PLAYERS.stream()
                    .anyMatch(sent -> sent.player() == alice && sent.payload() instanceof ServerPacketModList));

            // The config is changed after both joins but before either reply, so the check must
            // apply the settings in force when the list arrives.
            ConfigManager config = ServerManager.get().Config();
            config.strictModWhitelist = true;
            config.allowedClientMods.addAll(List.of("deadline", "fabricloader@0.17.0"));
            PayloadDelivery.sendToServer(alice, new ClientPacketModList(List.of("deadline@1.0.0", "fabricloader@0.17.0")));
            PayloadDelivery.sendToServer(bob, new ClientPacketModList(List.of("deadline@1.0.0", "xray@2.0")));

            assertNotNull(server.getPlayerList().getPlayer(ALICE));
            assertNull(server.getPlayerList().getPlayer(BOB));
            assertTrue(bob.connection.getDisconnectReason().getString().contains("xray@2.0"));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void withoutTheStrictWhitelistAnyListIsAccepted() {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer bob = TestServer.join(server, BOB, "Bob");
            // The strict flag is left at its default, which this test requires to be off: even
            // with an empty whitelist, an unlisted mod is accepted.
            PayloadDelivery.sendToServer(bob, new ClientPacketModList(List.of("xray@2.0")));
            assertNotNull(server.getPlayerList().getPlayer(BOB));
        } finally {
            server.stopServer();
        }
    }
}
