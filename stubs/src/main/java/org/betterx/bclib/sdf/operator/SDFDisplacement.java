// Replacement for BCLib's SDFDisplacement (a library the mod calls): the source's distance plus a
// function of the point.
package org.betterx.bclib.sdf.operator;

import java.util.function.Function;

import org.joml.Vector3f;

public class SDFDisplacement extends SDFUnary {
    private final Vector3f pos = new Vector3f();
    private Function<Vector3f, Float> displace;

    public SDFDisplacement setFunction(Function<Vector3f, Float> displace) {
        this.displace = displace;
        return this;
    }

    @Override
    public float getDistance(float x, float y, float z) {
        pos.set(x, y, z);
        return source.getDistance(x, y, z) + displace.apply(pos);
    }
}
