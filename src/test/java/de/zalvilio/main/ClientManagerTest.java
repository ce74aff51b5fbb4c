/*
 * Payloads are pushed through the client's delivery path, and the player data kept by
 * ClientManager is read back to check what each sync changed. Every test begins with
 * ClientManager.flush, since the mirror is static state shared by all tests. A full sync sets the
 * game flags, base hearts and the list of players, a team sync fills armor and health for one
 * team, a timer sync sets the three countdowns, and ClientManager.tick counts the countdowns down.
 * The order matters: team and timer syncs only reach players that a full sync has listed.
 */
package de.zalvilio.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.net.ServerPacketTeamSync;
import de.zalvilio.net.ServerPacketTimerSync;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client's mirror of the server state, fed by sync payloads as the game server sends them. */
class ClientManagerTest {

    /**
     * Fixed ids let the same players be looked up again after each sync.
     */
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");

    @BeforeAll
    static void start() {
        Launcher.start(EnvType.CLIENT);
    }

    @BeforeEach
    void reset() {
        // flush empties the mirror, so no player or flag from an earlier test is left.
        ClientManager.flush();
    }

    /**
     * The two boolean fields are fixed at false and true; only the id, name, team, hearts and the
     * two timers vary in these tests.
     */
    private static ServerPacketFullSync.Entry entry(UUID id, String name, String team, int hearts, long ticks, long cooldown) {
        return new ServerPacketFullSync.Entry(id, name, team, hearts, false, ticks, cooldown, true);
    }

    /**
     * Of the fixed numbers after active, the 10 is read back as the base hearts; the entries
     * become the full list of players.
     */
    private static void fullSync(boolean active, ServerPacketFullSync.Entry... entries) {
        PayloadDelivery.sendToClient(new ServerPacketFullSync(active, 10, 2, 0L, 0L, 0L, false, List.of(entries)));
    }

    @Test
    void syncsFillTheMirrorAndAFullSyncDropsWhoIsMissing() {
        fullSync(true, entry(ALICE, "Alice", "red", 5, 100L, 0L), entry(BOB, "Bob", "red", 3, 50L, 0L));
        PayloadDelivery.sendToClient(new ServerPacketTeamSync("red",
                List.of(new ServerPacketTeamSync.Member(ALICE, 12, 18), new ServerPacketTeamSync.Member(BOB, 4, 6))));
        PayloadDelivery.sendToClient(new ServerPacketTimerSync(List.of(new ServerPacketTimerSync.Entry(ALICE, 90L, 7L, 3L))));

        // The object is kept on purpose: the later full sync must change this same instance, as
        // the checks on alice after it show.
        ClientPlayerData alice = ClientManager.player(ALICE);
        assertTrue(ClientManager.isDeadlineActive());
        assertEquals(10, ClientManager.baseHearts());
        assertEquals("Alice", alice.name);
        assertEquals(12, alice.armor);
        assertEquals(18, alice.health);
        assertEquals(90L, alice.remainingTicks);
        assertEquals(7L, alice.remainingCooldown);
        assertEquals(3L, alice.remainingTotemCooldown);

        // Alice changes team and Bob is no longer on the server.
        fullSync(true, entry(ALICE, "Alice", "blue", 5, 80L, 0L));
        // A full sync removes every player not in it, and a change of team sets armor and health
        // back to 0.
        assertNull(ClientManager.player(BOB));
        assertEquals(0, alice.armor);
        assertEquals(0, alice.health);
        assertEquals("blue", alice.team);
    }

    @Test
    void aTeamSyncZeroesWhoLeftTheTeamAndIgnoresANamelessTeam() {
        fullSync(true, entry(ALICE, "Alice", "red", 5, 100L, 0L), entry(BOB, "Bob", "red", 3, 50L, 0L));
        PayloadDelivery.sendToClient(new ServerPacketTeamSync("red",
                List.of(new ServerPacketTeamSync.Member(ALICE, 12, 18), new ServerPacketTeamSync.Member(BOB, 4, 6))));
        // A second sync of red that names only Alice sets Bob, who is missing from it, to 0 armor
        // and 0 health.
        PayloadDelivery.sendToClient(new ServerPacketTeamSync("red", List.of(new ServerPacketTeamSync.Member(ALICE, 11, 17))));
        // A sync with an empty team name is ignored, so Bob's 9 and 9 are never written.
        PayloadDelivery.sendToClient(new ServerPacketTeamSync("", List.of(new ServerPacketTeamSync.Member(BOB, 9, 9))));

        assertEquals(11, ClientManager.player(ALICE).armor);
        assertEquals(0, ClientManager.player(BOB).armor);
        assertEquals(0, ClientManager.player(BOB).health);
    }

    @Test
    void aClientTickCountsDownOnlyWhileTheDeadlineRunsAndThePlayerHasHearts() {
        // Alice starts with 5 hearts, 40 ticks and 2 cooldown ticks; Bob has 0 hearts.
        fullSync(true, entry(ALICE, "Alice", "red", 5, 40L, 2L), entry(BOB, "Bob", "red", 0, 40L, 0L));
        // After three ticks Alice's 40 is 37, and her cooldown of 2 stops at 0 instead of going to
        // -1; Bob, with no hearts, keeps 40.
        for (int i = 0; i < 3; i++) ClientManager.tick(Minecraft.getInstance());

        assertEquals(37L, ClientManager.player(ALICE).remainingTicks);
        assertEquals(0L, ClientManager.player(ALICE).remainingCooldown);
        assertEquals(40L, ClientManager.player(BOB).remainingTicks);

        // With the deadline inactive, a tick leaves the timer at 40.
        fullSync(false, entry(ALICE, "Alice", "red", 5, 40L, 0L));
        ClientManager.tick(Minecraft.getInstance());
        assertEquals(40L, ClientManager.player(ALICE).remainingTicks);
    }
}
