// Replacement for BCLib's SDFCoordModify (a library the mod calls): the source sampled at the point a
// function moves the sample to.
package org.betterx.bclib.sdf.operator;

import java.util.function.Consumer;

import org.joml.Vector3f;

public class SDFCoordModify extends SDFUnary {
    private final Vector3f pos = new Vector3f();
    private Consumer<Vector3f> function;

    public SDFCoordModify setFunction(Consumer<Vector3f> function) {
        this.function = function;
        return this;
    }

    @Override
    public float getDistance(float x, float y, float z) {
        pos.set(x, y, z);
        function.accept(pos);
        return source.getDistance(pos.x(), pos.y(), pos.z());
    }
}
