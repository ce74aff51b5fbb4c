// Stand-in for Minecraft's CriterionTrigger: a trigger type and the players' criteria listening to it.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public interface CriterionTrigger<T> {
    void addPlayerListener(ServerPlayer player, Listener<T> listener);

    void removePlayerListeners(ServerPlayer player);

    Codec<T> codec();

    /**
     * One criterion of an advancement a player is working on: its instance, and what awards it to
     * the player (the game's advancement progress).
     */
    record Listener<T>(T trigger, Consumer<ServerPlayer> award) {
        public void run(ServerPlayer player) {
            award.accept(player);
        }
    }
}
