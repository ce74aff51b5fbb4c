// Stand-in for Minecraft's EnvironmentAttributeSystem: attributes layered in order; a value is read at a position.
package net.minecraft.world.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, List<EnvironmentAttributeLayer.Positional<?>>> layers;

    private EnvironmentAttributeSystem(Map<EnvironmentAttribute<?>, List<EnvironmentAttributeLayer.Positional<?>>> layers) {
        this.layers = layers;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The base value run through the attribute's positional layers, in the order they were added. */
    @SuppressWarnings("unchecked")
    public <Value> Value getValue(EnvironmentAttribute<Value> attribute, Vec3 pos, Value baseValue) {
        Value value = baseValue;
        for (EnvironmentAttributeLayer.Positional<?> layer : layers.getOrDefault(attribute, List.of())) {
            value = ((EnvironmentAttributeLayer.Positional<Value>) layer).applyPositional(value, pos, null);
        }
        return value;
    }

    public static class Builder {
        private final Map<EnvironmentAttribute<?>, List<EnvironmentAttributeLayer.Positional<?>>> layers = new HashMap<>();

        public <Value> Builder addPositionalLayer(EnvironmentAttribute<Value> attribute, EnvironmentAttributeLayer.Positional<Value> layer) {
            layers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(layer);
            return this;
        }

        public EnvironmentAttributeSystem build() {
            return new EnvironmentAttributeSystem(layers);
        }
    }
}
