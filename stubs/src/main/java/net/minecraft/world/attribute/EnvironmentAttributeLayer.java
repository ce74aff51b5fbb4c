// Stand-in for Minecraft's EnvironmentAttributeLayer: a layer that changes a value by position.
package net.minecraft.world.attribute;

import net.minecraft.world.phys.Vec3;

public interface EnvironmentAttributeLayer<Value> {
    @FunctionalInterface
    interface Positional<Value> extends EnvironmentAttributeLayer<Value> {
        Value applyPositional(Value baseValue, Vec3 pos, SpatialAttributeInterpolator interpolator);
    }
}
