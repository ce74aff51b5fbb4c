// Replacement for BCLib's SDFSphere (a library the mod calls): a sphere around the origin.
package org.betterx.bclib.sdf.primitive;

public class SDFSphere extends SDFPrimitive {
    private float radius;

    public SDFSphere setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public float getDistance(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z) - radius;
    }
}
