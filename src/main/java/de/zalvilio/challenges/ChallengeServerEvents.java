package de.zalvilio.challenges;

import de.zalvilio.challenges.components.ChallengeDefinition;
import de.zalvilio.challenges.components.ChallengeItem;
import de.zalvilio.challenges.components.ChallengeItemKey;
import de.zalvilio.challenges.components.ChallengeServerState;
import de.zalvilio.challenges.components.Challenges;
import de.zalvilio.challenges.components.PlayerChallengeProgress;
import de.zalvilio.challenges.network.C2SSelectChallengePayload;
import de.zalvilio.challenges.network.S2CChallengeStatePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Server side of the challenges: the state is loaded when the server starts and saved whenever the
 * server saves its worlds and when it stops, a selection from the challenge screen starts the
 * challenge, the items a player holds are recorded on every server tick, and the player is sent
 * the state whenever it changes.
 */
public final class ChallengeServerEvents {

    @Nullable
    private static ChallengeServerState state;
    private static boolean initialized;

    private ChallengeServerEvents() {}

    public static void init() {
        if (initialized) return;
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTING.register(server -> state = ChallengeServerState.loadOrCreate(server));
        // Saved whenever the server saves its worlds, and when it stops while the players are
        // still online, so the web export can find its player by name.
        ServerLifecycleEvents.AFTER_SAVE.register((server, flush, force) -> {
            if (state != null) state.save(server);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            if (state != null) state.save(server);
            state = null;
        });

        // The client clears its copy on disconnect, so a joining player gets the full state again.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendState(handler.player));
        ServerPlayNetworking.registerGlobalReceiver(C2SSelectChallengePayload.TYPE,
                (payload, context) -> select(context.player(), payload.challengeId()));
        ServerTickEvents.END_SERVER_TICK.register(ChallengeServerEvents::tick);
    }

    /** The running server's state, or null while no server runs. */
    @Nullable
    public static ChallengeServerState state() {
        return state;
    }

    /**
     * Like the screen, which starts a hold only while no challenge is active and this one is not
     * completed, the server refuses a selection while one is active, of a completed challenge, or
     * of an id it does not know; the player's state is left as it is.
     */
    private static void select(ServerPlayer player, Identifier challengeId) {
        if (state == null || Challenges.findById(challengeId) == null) return;
        UUID uuid = player.getUUID();
        if (state.getActiveChallenge(uuid) != null) return;
        PlayerChallengeProgress progress = state.getOrCreateProgress(uuid);
        if (progress.hasMarkedChallengeCompleted(challengeId)) return;

        state.setActiveChallenge(uuid, challengeId);
        record(player, progress, Challenges.findById(challengeId));
        sendState(player);
    }

    private static void tick(MinecraftServer server) {
        if (state == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Identifier activeId = state.getActiveChallenge(player.getUUID());
            if (activeId == null) continue;
            ChallengeDefinition def = Challenges.findById(activeId);
            PlayerChallengeProgress progress = state.getOrCreateProgress(player.getUUID());
            if (def == null || progress.hasMarkedChallengeCompleted(activeId)) continue;
            if (record(player, progress, def)) {
                sendState(player);
            }
        }
    }

    /**
     * Records the items the player holds that the challenge lists and are not done yet: an item's
     * amount rises to what the player holds at once, capped at the required amount. Marks the
     * challenge completed once every item is done. Returns whether anything changed.
     */
    private static boolean record(ServerPlayer player, PlayerChallengeProgress progress, ChallengeDefinition def) {
        Map<ChallengeItemKey, Integer> held = new HashMap<>();
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                held.merge(ChallengeItemKey.fromStack(stack), stack.getCount(), Integer::sum);
            }
        }

        boolean changed = false;
        boolean allDone = true;
        for (ChallengeItem item : def.items()) {
            if (!progress.isDone(def.id(), item)) {
                int delta = held.getOrDefault(item.key(), 0) - progress.getAmount(def.id(), item.key());
                if (delta > 0) {
                    progress.addAmount(def.id(), item.key(), delta, item.requiredAmount());
                    changed = true;
                }
                allDone &= progress.isDone(def.id(), item);
            }
        }
        if (allDone) {
            progress.markChallengeCompleted(def.id());
            changed = true;
        }
        return changed;
    }

    /**
     * Sends the player's full state: the active challenge with the items collected so far (an item
     * left out reads as 0 on the client), the completed challenges and the counters.
     */
    private static void sendState(ServerPlayer player) {
        if (state == null) return;
        UUID uuid = player.getUUID();
        Identifier activeId = state.getActiveChallenge(uuid);
        PlayerChallengeProgress progress = state.getProgressOrNull(uuid);

        List<S2CChallengeStatePayload.ItemEntry> items = new ArrayList<>();
        List<Identifier> completed = new ArrayList<>();
        List<S2CChallengeStatePayload.CounterEntry> counters = new ArrayList<>();
        if (progress != null) {
            ChallengeDefinition def = activeId == null ? null : Challenges.findById(activeId);
            if (def != null) {
                for (ChallengeItem item : def.items()) {
                    ChallengeItemKey key = item.key();
                    int collected = progress.getAmount(activeId, key);
                    if (collected > 0) {
                        items.add(new S2CChallengeStatePayload.ItemEntry(key.itemId(), key.potionId(), key.enchantmentId(),
                                key.enchanted(), collected, item.requiredAmount()));
                    }
                }
            }
            completed.addAll(progress.getCompletedChallenges());
            progress.getAllGlobalCounters().forEach((id, attempts) -> counters.add(new S2CChallengeStatePayload.CounterEntry(id, attempts)));
        }
        ServerPlayNetworking.send(player, new S2CChallengeStatePayload(activeId, items, completed, counters));
    }
}
