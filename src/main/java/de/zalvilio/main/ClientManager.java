/*
 * Keeps the client's copy of the game state the server sends: one record per player keyed by UUID,
 * member sets per team, and global values such as the deadline flag and tick lengths. Full syncs
 * overwrite these and drop players they leave out. Timer syncs refresh countdowns. Team syncs set
 * armor and health for current members and zero them for members who left. Between packets, tick
 * counts countdowns down locally, and flush resets everything. The state is static, with
 * concurrent maps and volatile scalars.
 */
package de.zalvilio.main;

import de.zalvilio.gui.ToastDispatcher;
import de.zalvilio.net.ServerPacketEvent;
import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.net.ServerPacketTeamSync;
import de.zalvilio.net.ServerPacketTimerSync;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

public class ClientManager {

    private ClientManager() {
    }

    /**
     * Records are created lazily by any sync through getOrCreate. Only onFullSync and flush remove
     * them.
     */
    private static final Map<UUID, ClientPlayerData> PLAYERS = new ConcurrentHashMap<>();
    /**
     * Maps a team name to the member IDs from that team's last team sync. onFullSync prunes these
     * sets.
     */
    private static final Map<String, Set<UUID>> TEAM_MEMBERS = new ConcurrentHashMap<>();

    private static volatile ServerPacketEvent LAST_EVENT = null;

    private static volatile boolean deadlineActive = false;
    private static volatile int baseHearts = 0;
    private static volatile int mvpHearts = 0;
    private static volatile long startTimeTicks = 0;
    private static volatile long killBonusTicks = 0L;
    private static volatile long coolDownTicks = 0L;
    private static volatile boolean debugHudDisabled = false;

    /**
     * computeIfAbsent on a ConcurrentHashMap is atomic, so two handlers asking for the same new ID
     * share one record.
     */
    private static ClientPlayerData getOrCreate(UUID id) {
        return PLAYERS.computeIfAbsent(id, ClientPlayerData::new);
    }

    public static void flush() {
        PLAYERS.clear();
        TEAM_MEMBERS.clear();
        LAST_EVENT = null;
        deadlineActive = false;
        baseHearts = 0;
        mvpHearts = 0;
        startTimeTicks = 0;
        killBonusTicks = 0L;
        coolDownTicks = 0L;
        debugHudDisabled = false;
    }

    public static void onFullSync(ServerPacketFullSync pkt) {
        deadlineActive = pkt.deadlineActive();
        baseHearts = pkt.baseHearts();
        mvpHearts = pkt.mvpHearts();
        startTimeTicks = pkt.startTimeTicks();
        killBonusTicks = pkt.killBonusTicks();
        coolDownTicks = pkt.coolDownTicks();
        debugHudDisabled = pkt.disableDebugHud();

        Set<UUID> incoming = new HashSet<>();

        for (ServerPacketFullSync.Entry e : pkt.entries()) {
            incoming.add(e.playerId());

            ClientPlayerData p = getOrCreate(e.playerId());

            // The team is captured before it is overwritten so that a change of team can be
            // detected below.
            String oldTeam = p.team;

            p.name = e.name();
            p.team = e.team();
            p.remainingHearts = e.remainingHearts();
            p.mvp = e.mvp();

            p.remainingTicks = e.remainingTicks();
            p.remainingCooldown = e.remainingCooldown();
            p.online = e.online();

            // Armor and health came from the old team's sync, so a player moving from "red" to
            // "blue" shows zero until blue's next team sync. Objects.equals also copes with a null
            // team.
            if (!Objects.equals(oldTeam, e.team())) {
                p.armor = 0;
                p.health = 0;
            }
        }

        // Players absent from this packet are removed, so an empty entry list clears every record.
        PLAYERS.keySet().removeIf(id -> !incoming.contains(id));
        // Each set is replaced by a filtered copy. A team left with no members keeps an empty set
        // rather than being removed.
        TEAM_MEMBERS.replaceAll((team, ids) -> {
            Set<UUID> filtered = new HashSet<>(ids);
            filtered.removeIf(id -> !incoming.contains(id));
            return filtered;
        });
    }

    /**
     * This is the only handler that sets remainingTotemCooldown. An unknown ID gets a fresh record
     * with an empty name and team.
     */
    public static void onTimerSync(ServerPacketTimerSync pkt) {
        for (ServerPacketTimerSync.Entry e : pkt.entries()) {
            ClientPlayerData p = getOrCreate(e.playerId());

            p.remainingTicks = e.remainingTicks();
            p.remainingCooldown = e.remainingCooldown();
            p.remainingTotemCooldown = e.remainingTotemCoolDown();
        }
    }

    public static void onTeamSync(ServerPacketTeamSync pkt) {
        String team = pkt.team();

        if (team == null || team.isEmpty()) return;

        // If the team has no earlier sync, there are no previous members, so nobody is zeroed.
        Set<UUID> previousMembers = TEAM_MEMBERS.getOrDefault(team, Set.of());
        Set<UUID> incomingMembers = new HashSet<>();

        for (ServerPacketTeamSync.Member m : pkt.members()) {
            incomingMembers.add(m.playerId());

            ClientPlayerData p = getOrCreate(m.playerId());
            p.armor = m.armor();
            p.health = m.health();
        }

        // Example: previous {A, B} and incoming {A} zeroes B's armor and health but keeps B's
        // record.
        for (UUID oldId : previousMembers) {
            if (!incomingMembers.contains(oldId)) {
                ClientPlayerData p = PLAYERS.get(oldId);
                if (p != null) {
                    p.armor = 0;
                    p.health = 0;
                }
            }
        }

        TEAM_MEMBERS.put(team, incomingMembers);
    }

    public static void onEventPacket(ServerPacketEvent pkt) {
        LAST_EVENT = pkt;

        Minecraft mc = Minecraft.getInstance();
        // Minecraft.execute runs the toast on the client thread rather than the thread that called
        // this handler.
        mc.execute(() -> ToastDispatcher.handle(pkt));
    }

    /**
     * Cooldowns drop by one per call while positive. Remaining ticks drop only while the deadline
     * is active and the player has hearts left. Both stop at zero, so 20 remaining ticks reach 0
     * after 20 calls.
     */
    public static void tick(Minecraft client) {
        for (ClientPlayerData p : PLAYERS.values()) {
            if (p.remainingCooldown > 0L) {
                p.remainingCooldown--;
            }

            if (deadlineActive && p.remainingHearts > 0 && p.remainingTicks > 0L) {
                p.remainingTicks--;
            }
        }
    }

    /**
     * Returns the live map itself, so callers see later updates and removals.
     */
    public static Map<UUID, ClientPlayerData> players() {
        return PLAYERS;
    }

    public static ClientPlayerData player(UUID id) {
        return PLAYERS.get(id);
    }

    public static boolean isDeadlineActive() {
        return deadlineActive;
    }

    public static boolean isDebugHudDisabled() {
        return debugHudDisabled;
    }

    public static int baseHearts() {
        return baseHearts;
    }

    public static long coolDownTicks() {
        return coolDownTicks;
    }

    public static long getStartTimeTicks() {
        return startTimeTicks;
    }

    /**
     * Null when there is no local player or when no sync has created a record for it.
     */
    public static ClientPlayerData self(Minecraft mc) {
        return mc.player == null ? null : PLAYERS.get(mc.player.getUUID());
    }

    public static String myTeam(Minecraft mc) {
        ClientPlayerData me = self(mc);
        // An empty string stands for no record.
        return me == null ? "" : me.team;
    }

    public static ClientPlayerData hudPlayer(Minecraft mc) {
        if (mc == null) return null;
        return self(mc);
    }

}
