// Stand-in for Minecraft's SimpleCriterionTrigger: a fired trigger awards each listening criterion
// of the player whose instance matches.
package net.minecraft.advancements.triggers;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    /**
     * Listeners are keyed by the player here, whereas the game keys them by each player's
     * advancement progress.
     */
    private final Map<ServerPlayer, Set<Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public void addPlayerListener(ServerPlayer player, Listener<T> listener) {
        players.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public void removePlayerListeners(ServerPlayer player) {
        players.remove(player);
    }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        Set<Listener<T>> listeners = players.get(player);
        if (listeners == null) return;
        List<Listener<T>> matched = new ArrayList<>();
        for (Listener<T> listener : listeners) {
            T instance = listener.trigger();
            boolean playerMatches = instance.player().map(predicate -> predicate.matches(player)).orElse(true);
            if (playerMatches && test.test(instance)) matched.add(listener);
        }
        for (Listener<T> listener : matched) listener.run(player);
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
