package de.zalvilio.challenge;

import de.zalvilio.challenges.components.ChallengeDefinition;
import de.zalvilio.challenges.components.ChallengeItem;
import de.zalvilio.challenges.components.ChallengeItemKey;
import de.zalvilio.challenges.components.Challenges;
import de.zalvilio.challenges.network.S2CChallengeStatePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side mirror of the server's challenge state.
 * <p>
 * The entire state is replaced whenever the server sends an
 * {@link S2CChallengeStatePayload}. This class exposes read-only
 * accessors for the client UI.
 */
public final class ClientChallengeState {

    /**
     * Immutable snapshot of one item requirement's progress on the client.
     */
    public static final class Entry {
        /**
         * Values are stored as received; collected is not clamped to required here, so readers
         * clamp it themselves.
         */
        public final Identifier itemId;
        @Nullable
        public final Identifier potionId;
        @Nullable
        public final Identifier enchantmentId;
        public final boolean enchanted;
        public final int collected;
        public final int required;

        public Entry(Identifier itemId,
                     @Nullable Identifier potionId,
                     @Nullable Identifier enchantmentId,
                     boolean enchanted,
                     int collected,
                     int required) {
            this.itemId = itemId;
            this.potionId = potionId;
            this.enchantmentId = enchantmentId;
            this.enchanted = enchanted;
            this.collected = collected;
            this.required = required;
        }

        /**
         * Builds a new key on every call; a match in getCollectedFor needs all four fields to
         * equal the ChallengeItem's key.
         */
        public ChallengeItemKey toKey() {
            return new ChallengeItemKey(itemId, potionId, enchantmentId, enchanted);
        }
    }

    /**
     * All state is static and held in unsynchronized collections, so it must only be touched from
     * the client thread.
     */
    @Nullable
    private static Identifier activeChallengeId = null;
    private static final List<Entry> entries = new ArrayList<>();
    private static final Set<Identifier> completedChallenges = new HashSet<>();
    private static final Map<Identifier, Integer> attemptsPerChallenge = new HashMap<>();
    private static boolean allItemsHudHidden = false;

    private ClientChallengeState() {}

    /**
     * Called when the server sends the full challenge state.
     *
     * @param payload full state snapshot
     */
    public static void handleFullUpdate(final S2CChallengeStatePayload payload) {
        // Reset HUD hidden state when the active challenge changes
        Identifier previousActiveId = activeChallengeId;
        activeChallengeId = payload.activeId();
        // The hidden flag survives updates for the same challenge and is cleared only when the
        // active id changes, including to or from null.
        if (!Objects.equals(previousActiveId, activeChallengeId)) {
            allItemsHudHidden = false;
        }

        // Entries are replaced wholesale, so a requirement missing from the payload reads as 0
        // collected afterwards.
        entries.clear();
        for (final S2CChallengeStatePayload.ItemEntry src : payload.items()) {
            entries.add(new Entry(
                src.itemId(), src.potionId(), src.enchantmentId(),
                src.enchanted(), src.collected(), src.required()
            ));
        }

        completedChallenges.clear();
        completedChallenges.addAll(payload.completed());

        attemptsPerChallenge.clear();
        for (final S2CChallengeStatePayload.CounterEntry c : payload.counters()) {
            // If the payload repeats a challenge id, the last counter wins.
            attemptsPerChallenge.put(c.challengeId(), c.attempts());
        }
    }

    // ========== Queries ==========

    /**
     * Returns the currently active challenge id, if any.
     *
     * @return active challenge id or {@code null}
     */
    @Nullable
    public static Identifier getActiveChallengeId() {
        return activeChallengeId;
    }

    /**
     * Returns the current attempts count for a challenge.
     *
     * @param challengeId challenge id
     * @return attempt count
     */
    public static int getAttemptsFor(Identifier challengeId) {
        // Challenges with no counter in the last payload report 0 attempts.
        return attemptsPerChallenge.getOrDefault(challengeId, 0);
    }

    /**
     * Checks whether a challenge is currently active.
     *
     * @param id challenge id
     * @return {@code true} if active
     */
    public static boolean isActiveChallenge(final Identifier id) {
        return activeChallengeId != null && activeChallengeId.equals(id);
    }

    /**
     * Checks whether the "All Items" deadline challenge is active.
     *
     * @return {@code true} if active
     */
    public static boolean isAllItemsActive() {
        return isActiveChallenge(Challenges.DEADLINE_ALL_ITEMS.id());
    }

    /**
     * Checks whether the all-items HUD is hidden.
     *
     * @return {@code true} if hidden
     */
    public static boolean isAllItemsHudHidden() {
        // A leftover hidden flag has no effect once the all-items challenge is no longer active.
        return isAllItemsActive() && allItemsHudHidden;
    }

    /**
     * Toggles all-items HUD visibility.
     *
     * @return new hidden state
     */
    public static boolean toggleAllItemsHudHidden() {
        // Returns false and leaves the flag unchanged when the all-items challenge is not active.
        if (!isAllItemsActive()) return false;
        allItemsHudHidden = !allItemsHudHidden;
        return allItemsHudHidden;
    }

    /**
     * Checks completion status for a challenge.
     *
     * @param id challenge id
     * @return {@code true} if completed
     */
    public static boolean isChallengeCompleted(final Identifier id) {
        return completedChallenges.contains(id);
    }

    /**
     * Checks completion status for the active challenge.
     *
     * @return {@code true} if active and completed
     */
    public static boolean isActiveChallengeCompleted() {
        return activeChallengeId != null && completedChallenges.contains(activeChallengeId);
    }

    /**
     * Returns an immutable copy of completed challenges.
     *
     * @return completed set
     */
    public static Set<Identifier> getCompletedChallenges() {
        // Copy, so callers cannot mutate the cache and do not see later updates.
        return Set.copyOf(completedChallenges);
    }

    /**
     * Returns a snapshot of all item progress entries for the active challenge.
     *
     * @return list of entries
     */
    public static List<Entry> getActiveEntries() {
        // Copy of the current list; it does not follow later full updates.
        return List.copyOf(entries);
    }

    /**
     * Resets cached state, typically on disconnect.
     */
    public static void reset() {
        activeChallengeId = null;
        entries.clear();
        completedChallenges.clear();
        attemptsPerChallenge.clear();
        allItemsHudHidden = false;
    }

    /**
     * Returns the collected count for a specific item requirement.
     *
     * @param item the challenge item
     * @return collected amount or {@code 0}
     */
    public static int getCollectedFor(final ChallengeItem item) {
        final ChallengeItemKey key = item.key();
        // Linear scan; if two entries share a key, the first one wins.
        for (final Entry e : entries) {
            if (e.toKey().equals(key)) return e.collected;
        }
        return 0;
    }

    /**
     * Returns the completion ratio for the given challenge, based on
     * cached challenge definitions and progress data.
     *
     * @param def challenge definition
     * @return completion ratio in range [0..1]
     */
    public static float getCompletionRatio(final ChallengeDefinition def) {
        // No progress data for inactive challenges - return cached completion
        if (!isActiveChallenge(def.id())) {
            // Progress is only known for the active challenge, so others report either 0 or 1.
            return isChallengeCompleted(def.id()) ? 1.0F : 0.0F;
        }

        final List<ChallengeItem> itemsDef = def.items();
        // An active challenge with no requirements reports 0, not 1.
        if (itemsDef.isEmpty()) return 0.0F;

        int total = 0;
        int done = 0;

        for (final ChallengeItem item : itemsDef) {
            final int required = item.requiredAmount();
            final int have = getCollectedFor(item);
            total += required;
            // Clamping keeps surplus items from pushing the ratio above 1. Example: required 4 and
            // 2, have 6 and 1, gives done 4 + 1 = 5 of 6, which is about 0.83.
            done += Math.min(have, required);
        }

        // Guards against division by zero when every required amount is 0.
        return total == 0 ? 0.0F : (float) done / (float) total;
    }
}
