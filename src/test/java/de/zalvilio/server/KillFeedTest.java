// The kill feed: a player's death is credited to the player who hit it while the 15 s escape window lasts.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.main.ServerManager;
import de.zalvilio.util.DataManager;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillFeedTest {

    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");
    private static final UUID CAROL = UUID.fromString("00000000-0000-0000-0000-0000000000c0");

    /**
     * The field is not static, so JUnit gives each test its own temporary world.
     */
    @TempDir
    Path world;

    /** Alice hits the victim, the given seconds pass on the server, then the victim dies from a fall. */
    private static DataManager.KillEvent fallAfterHit(MinecraftServer server, ServerPlayer alice, ServerPlayer victim, int seconds) {
        // Alice's hit makes her the last attacker of the victim, which starts the window.
        alice.attack(victim);
        // At 20 ticks a second, 10 s is 200 ticks, inside the 15 s window, and 20 s is 400 ticks,
        // past it.
        TestServer.tick(server, seconds * 20);
        // 1000 points of fall damage kill at once, and the fall's damage source names no attacker.
        victim.hurtServer(victim.level(), victim.damageSources().fall(), 1000.0F);
        // The newest kill event belongs to this death.
        return ServerManager.get().Data().killEvents().getLast();
    }

    @Test
    void aDeathTenSecondsAfterAHitIsCreditedToTheAttackerAndTwentySecondsAfterToNobody() {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer alice = TestServer.join(server, ALICE, "Alice");

            DataManager.KillEvent credited = fallAfterHit(server, alice, TestServer.join(server, BOB, "Bob"), 10);
            assertEquals(ALICE.toString(), credited.killerUuid);
            assertEquals("Alice", credited.killerName);
            assertEquals("Bob", credited.victimName);
            // A death from a fall after a hit is credited as indirect.
            assertTrue(credited.indirect);

            DataManager.KillEvent uncredited = fallAfterHit(server, alice, TestServer.join(server, CAROL, "Carol"), 20);
            // An empty killer id means that no one is credited.
            assertEquals("", uncredited.killerUuid);
            assertEquals(CAROL.toString(), uncredited.victimUuid);
        } finally {
            server.stopServer();
        }
    }

    @Test
    void aDirectKillIsCreditedToTheKillerAsNotIndirect() {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer alice = TestServer.join(server, ALICE, "Alice");
            ServerPlayer bob = TestServer.join(server, BOB, "Bob");

            // The damage source names Alice as the attacker, so the kill is hers directly.
            bob.hurtServer(bob.level(), alice.damageSources().playerAttack(alice), 1000.0F);

            DataManager.KillEvent event = ServerManager.get().Data().killEvents().getLast();
            assertEquals(ALICE.toString(), event.killerUuid);
            assertFalse(event.indirect);
        } finally {
            server.stopServer();
        }
    }
}
