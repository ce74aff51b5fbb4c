/*
 * Remembers, for each victim UUID, the last other player who hit them and a game-time deadline. A
 * death shortly after a hit can then be credited to that attacker. tag overwrites any earlier tag,
 * getResponsibleAttacker drops a tag once it has expired, and clear and flush remove tags.
 */
package de.zalvilio.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class CombatTagManager {
    /**
     * Twenty ticks make one second, so 300 ticks is 15 seconds. A tag set at tick 1000 expires at
     * 1300: it still counts at 1300 and is removed at 1301.
     */
    private static final long ESCAPE_WINDOW_TICKS = 300L;

    private CombatTagManager() {
    }

    public record CombatTag(UUID attackerId, long expiresAtTick) {
    }

    private static final Map<UUID, CombatTag> TAGS = new ConcurrentHashMap<>();

    public static void tag(ServerPlayer victim, ServerPlayer attacker, long currentGameTime) {
        if (victim == null || attacker == null) {
            return;
        }
        // A player hitting themselves leaves any existing tag unchanged.
        if (victim.getUUID().equals(attacker.getUUID())) {
            return;
        }

        TAGS.put(
            victim.getUUID(),
            new CombatTag(attacker.getUUID(), currentGameTime + ESCAPE_WINDOW_TICKS)
        );
    }

    public static UUID getResponsibleAttacker(ServerPlayer victim, long currentGameTime) {
        if (victim == null) {
            return null;
        }

        CombatTag tag = TAGS.get(victim.getUUID());
        if (tag == null) {
            return null;
        }

        // Expired tags are removed lazily here. A tag that is never queried stays in the map until
        // clear or flush.
        if (currentGameTime > tag.expiresAtTick) {
            TAGS.remove(victim.getUUID());
            return null;
        }

        return tag.attackerId;
    }

    public static void clear(ServerPlayer player) {
        if (player == null) {
            return;
        }
        TAGS.remove(player.getUUID());
    }

    public static void clear(UUID playerId) {
        if (playerId == null) {
            return;
        }
        TAGS.remove(playerId);
    }

    public static void flush() {
        TAGS.clear();
    }
}
