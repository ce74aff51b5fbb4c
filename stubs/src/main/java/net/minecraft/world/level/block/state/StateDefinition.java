// Stand-in for Minecraft's StateDefinition: every combination of an owner's property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final List<Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        // Properties keep the order they were added, unlike the game, which sorts them by name;
        // this order sets getProperties and the order of the state list.
        this.properties = List.copyOf(properties);
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(partial);
                    map.put(property, value);
                    next.add(map);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            byValues.put(values, factory.apply(owner, java.util.Collections.unmodifiableMap(values)));
        }
        for (Map.Entry<Map<Property<?>, Comparable<?>>, S> entry : byValues.entrySet()) {
            Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();
            for (Property<?> property : properties) {
                Map<Comparable<?>, S> byValue = new HashMap<>();
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(entry.getKey());
                    key.put(property, value);
                    byValue.put(value, byValues.get(key));
                }
                neighbours.put(property, byValue);
            }
            entry.getValue().neighbours = neighbours;
        }
        this.states = List.copyOf(byValues.values());
    }

    public S any() {
        return states.getFirst();
    }

    public O getOwner() {
        return owner;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                // Only duplicate names are rejected here; the game also rejects names outside its
                // allowed pattern and properties with fewer than two values.
                if (properties.containsKey(property.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + property);
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
