// Stand-in for Minecraft's ContextAwarePredicate: the conditions of an advancement's "player" field.
// The stand-in reads none, so it matches every player.
package net.minecraft.advancements.predicates;

import net.minecraft.server.level.ServerPlayer;

public final class ContextAwarePredicate {
    public boolean matches(ServerPlayer player) {
        return true;
    }
}
