// Stand-in for Minecraft's EnvironmentAttributeProbe: the attribute values at the camera, set by hand.
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentAttributeProbe {
    private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <Value> Value getValue(EnvironmentAttribute<Value> attribute, float partialTick) {
        return (Value) values.get(attribute);
    }

    public <Value> void setValue(EnvironmentAttribute<Value> attribute, Value value) {
        values.put(attribute, value);
    }
}
