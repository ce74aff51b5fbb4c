// Stand-in for Minecraft's WeightedList: entries with integer weights, drawn in proportion to them.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    private final List<Weighted<E>> items;
    private final int totalWeight;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
        int total = 0;
        // Weights are summed with plain int addition, so an overflowing total wraps silently in
        // this stub, while Minecraft's WeightedList rejects it with IllegalArgumentException.
        for (Weighted<E> item : items) total += item.weight();
        this.totalWeight = total;
    }

    public static <E> WeightedList<E> of() {
        return new WeightedList<>(List.of());
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<Weighted<E>> unwrap() {
        return items;
    }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int pick = random.nextInt(totalWeight);
        for (Weighted<E> item : items) {
            pick -= item.weight();
            if (pick < 0) return Optional.of(item.value());
        }
        return Optional.empty();
    }

    public record Weighted<E>(E value, int weight) {
    }

    public static final class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        /** The builder takes on the type of what is added, so a chain started untyped keeps it. */
        @SuppressWarnings("unchecked")
        public <T extends E> Builder<T> add(T value, int weight) {
            items.add(new Weighted<>(value, weight));
            return (Builder<T>) this;
        }

        public <T extends E> Builder<T> add(T value) {
            return add(value, 1);
        }

        public WeightedList<E> build() {
            return new WeightedList<>(items);
        }
    }
}
