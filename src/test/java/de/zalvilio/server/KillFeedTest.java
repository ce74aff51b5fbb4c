// The kill feed: a player's death is credited to the player who hit it while the 15 s escape window lasts.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.main.ServerManager;
import de.zalvilio.util.DataManager;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillFeedTest {

    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");

    @TempDir
    Path world;

    /** Alice hits Bob, the given seconds pass, then Bob dies from a fall. */
    private static DataManager.KillEvent fallAfterHit(MinecraftServer server, ServerPlayer alice, ServerPlayer bob, int seconds) {
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(bob, new DamageSource(DamageTypes.PLAYER_ATTACK, alice), 2.0F, 2.0F, false);
        TestServer.tick(server, seconds * 20);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(bob, new DamageSource(DamageTypes.FALL));
        List<DataManager.KillEvent> feed = ServerManager.get().Data().killEvents();
        return feed.getLast();
    }

    @Test
    void aDeathTenSecondsAfterAHitIsCreditedToTheAttackerAndTwentySecondsAfterToNobody() {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer alice = TestServer.join(server, ALICE, "Alice");
            ServerPlayer bob = TestServer.join(server, BOB, "Bob");

            DataManager.KillEvent credited = fallAfterHit(server, alice, bob, 10);
            assertEquals(ALICE.toString(), credited.killerUuid);
            assertEquals("Alice", credited.killerName);
            assertEquals("Bob", credited.victimName);
            assertTrue(credited.indirect);

            DataManager.KillEvent uncredited = fallAfterHit(server, alice, bob, 20);
            assertEquals("", uncredited.killerUuid);
            assertEquals(BOB.toString(), uncredited.victimUuid);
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

            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(bob, new DamageSource(DamageTypes.PLAYER_ATTACK, alice));

            DataManager.KillEvent event = ServerManager.get().Data().killEvents().getLast();
            assertEquals(ALICE.toString(), event.killerUuid);
            assertFalse(event.indirect);
        } finally {
            server.stopServer();
        }
    }
}
