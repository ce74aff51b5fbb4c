/*
 * Tracks one player's challenge state in memory and converts it to and from NBT. Three collections
 * share the work: per-challenge item counts keyed by ChallengeItemKey, a per-challenge counter for
 * count-style challenges, and the set of challenge ids marked completed. Callers add amounts and
 * counters as items arrive, check isDone for each item, and save or restore through toNbt and
 * fromNbt. fromNbt skips malformed entries instead of failing.
 */
package de.zalvilio.challenges.components;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;

public class PlayerChallengeProgress {

    private final UUID playerId;

    /**
     * This map is package-private and getAllProgress returns it live, so other code can change it
     * directly.
     */
    final Map<Identifier,Map<ChallengeItemKey,Integer>> progress = new HashMap<>();

    /**
     * setGlobalCounter removes an entry when given zero or less, so a missing entry and a zero
     * counter read the same through getGlobalCounter.
     */
    final Map<Identifier,Integer> globalCounters = new HashMap<>();

    final Set<Identifier> completedChallenges = new HashSet<>();

    public PlayerChallengeProgress(UUID playerId){this.playerId = playerId;}

    public UUID getPlayerId(){return this.playerId;}

    /**
     * A missing challenge and a missing key both read as 0, so callers need no presence checks.
     */
    public int getAmount(Identifier challengeId, ChallengeItemKey key){
        Map<ChallengeItemKey,Integer> items = progress.get(challengeId);
        if (items == null){
            return 0;
        }
        return items.getOrDefault(key,0);
    }

    /**
     * Non-positive deltas are ignored, and max caps the stored total only when max is above zero.
     * For example, current 3, delta 5 and max 6 stores 6; the same call with max 0 stores 8.
     */
    public void addAmount(Identifier challengeId, ChallengeItemKey key, int delta, int max){
        if (delta <= 0) return;

        Map<ChallengeItemKey,Integer> items = progress.computeIfAbsent(
                challengeId,
                id -> new HashMap<>()
                );

        int current = items.getOrDefault(key,0);
        int next = current + delta;
        if (max > 0 && next > max){
            next = max;
        }

        items.put(key,next);
    }

    /**
     * Compares the stored count for the item's key with its required amount. An item that requires
     * 0 therefore counts as done even with no progress.
     */
    public boolean isDone(Identifier challengeId, ChallengeItem item) {
        int have = getAmount(challengeId, item.key());
        return have >= item.requiredAmount();
    }

    public boolean hasMarkedChallengeCompleted(Identifier challengeId){
        return completedChallenges.contains(challengeId);
    }

    public void markChallengeCompleted(Identifier challengeId){
        completedChallenges.add(challengeId);
    }

    public Map<Identifier,Map<ChallengeItemKey,Integer>> getAllProgress(){
        return progress;
    }

    public Set<Identifier> getCompletedChallenges() {
        return completedChallenges;
    }

    //Hinweis: count-challenges

    public int getGlobalCounter(Identifier challengeId){
        return globalCounters.getOrDefault(challengeId,0);
    }

    public void setGlobalCounter(Identifier challengeId, int value){
        if (value <= 0 ){
            globalCounters.remove(challengeId);
        }else {
            globalCounters.put(challengeId,value);
        }
    }

    /**
     * Returns the new total. With a non-positive delta nothing changes, and the current value is
     * returned (0 if absent). For example, counter 4 and delta 2 stores and returns 6.
     */
    public int incrementGlobalCounter(Identifier challengeId, int delta){
        if (delta <= 0) return getGlobalCounter(challengeId);
        int current = globalCounters.getOrDefault(challengeId,0);
        int next = current + delta;
        globalCounters.put(challengeId,next);
        return next;
    }

    /**
     * This read-only view is backed by the live map, so it shows later changes but cannot be used
     * to make them.
     */
    public Map<Identifier,Integer> getAllGlobalCounters(){
        return Collections.unmodifiableMap(globalCounters);
    }




    /**
     * Writes a "progress" compound keyed by challenge id string and a "completed" list of id
     * strings. Each challenge entry holds an "items" list of {item, optional potion, optional
     * enchantment, enchanted, amount} and an optional "counter". fromNbt reads this same layout.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();

        CompoundTag progressTag = new CompoundTag();
        // Both key sets are merged, so a challenge that has only a counter still gets an entry,
        // with an empty items list.
        Set<Identifier> challengeIds = new HashSet<>(progress.keySet());
        challengeIds.addAll(globalCounters.keySet());
        for (Identifier challengeId : challengeIds) {
            Map<ChallengeItemKey, Integer> items = progress.getOrDefault(challengeId, Collections.emptyMap());

            ListTag itemsList = new ListTag();
            for (Map.Entry<ChallengeItemKey, Integer> itemEntry : items.entrySet()) {
                ChallengeItemKey key = itemEntry.getKey();
                int amount = itemEntry.getValue();

                CompoundTag itemTag = new CompoundTag();
                itemTag.putString("item", key.itemId().toString());

                if (key.potionId() != null) {
                    itemTag.putString("potion", key.potionId().toString());
                }
                if (key.enchantmentId() != null) {
                    itemTag.putString("enchantment", key.enchantmentId().toString());
                }
                itemTag.putBoolean("enchanted", key.enchanted());

                itemTag.putInt("amount", amount);

                itemsList.add(itemTag);
            }

            CompoundTag oneChallengeTag = new CompoundTag();
            oneChallengeTag.put("items", itemsList);

            // Erweiterung: Globalen Count speichern
            int counter = getGlobalCounter(challengeId);
            // Zero counters are left out; fromNbt treats a missing counter as 0.
            if (counter > 0) {
                oneChallengeTag.putInt("counter", counter);
            }

            progressTag.put(challengeId.toString(), oneChallengeTag);
        }

        tag.put("progress", progressTag);

        ListTag completedTag = new ListTag();
        for (Identifier challengeId : completedChallenges) {
            completedTag.add(StringTag.valueOf(challengeId.toString()));
        }
        tag.put("completed", completedTag);

        return tag;
    }

    public static PlayerChallengeProgress fromNbt(UUID playerId, CompoundTag tag) {
        PlayerChallengeProgress prog = new PlayerChallengeProgress(playerId);

        // Missing tags read as empty, so an empty or partial tag gives a progress object with no
        // data rather than an error.
        CompoundTag progressTag = tag.getCompoundOrEmpty("progress");
        for (String challengeKey : progressTag.keySet()) {
            CompoundTag oneChallengeTag = progressTag.getCompoundOrEmpty(challengeKey);
            ListTag itemsList = oneChallengeTag.getListOrEmpty("items");

            Map<ChallengeItemKey, Integer> items = new HashMap<>();

            for (int i = 0; i < itemsList.size(); i++) {
                CompoundTag itemTag = itemsList.getCompoundOrEmpty(i);
                String itemStr = itemTag.getStringOr("item", "");
                // Entries whose item id is missing or cannot be parsed are dropped.
                if (itemStr.isEmpty()) continue;

                Identifier itemId = Identifier.tryParse(itemStr);
                if (itemId == null) continue;

                Identifier potionId = null;
                String potionStr = itemTag.getStringOr("potion", "");
                // An unparseable potion or enchantment string becomes null instead of dropping the
                // entry, so the rebuilt key lacks that part.
                if (!potionStr.isEmpty()) {
                    potionId = Identifier.tryParse(potionStr);
                }

                Identifier enchantmentId = null;
                String enchantmentStr = itemTag.getStringOr("enchantment", "");
                if (!enchantmentStr.isEmpty()) {
                    enchantmentId = Identifier.tryParse(enchantmentStr);
                }

                boolean enchanted = itemTag.getBooleanOr("enchanted", false);
                int amount = itemTag.getIntOr("amount", 0);

                // Entries with a zero or negative amount are skipped.
                if (amount <= 0) continue;

                ChallengeItemKey key = new ChallengeItemKey(itemId, potionId, enchantmentId, enchanted);
                items.put(key, amount);
            }

            // An unparseable challenge id discards its items and its counter together. A challenge
            // with no valid items adds no progress map but can still restore its counter.
            Identifier challengeId = Identifier.tryParse(challengeKey);
            if (challengeId != null) {
                if (!items.isEmpty()) {
                    prog.progress.put(challengeId, items);
                }

                // Erweiterung: globalen Count wieder laden
                int counter = oneChallengeTag.getIntOr("counter", 0);
                if (counter > 0) {
                    prog.globalCounters.put(challengeId, counter);
                }
            }
        }

        ListTag completedTag = tag.getListOrEmpty("completed");
        for (int i = 0; i < completedTag.size(); i++) {
            // Empty or unparseable ids in the completed list are skipped, and duplicate ids
            // collapse into one entry in the set.
            String idStr = completedTag.getStringOr(i, "");
            if (idStr.isEmpty()) continue;
            Identifier id = Identifier.tryParse(idStr);
            if (id != null) {
                prog.completedChallenges.add(id);
            }
        }

        return prog;
    }

}
