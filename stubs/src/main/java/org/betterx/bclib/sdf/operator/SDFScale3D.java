// Replacement for BCLib's SDFScale3D (a library the mod calls): the source stretched per axis.
package org.betterx.bclib.sdf.operator;

public class SDFScale3D extends SDFUnary {
    private float x = 1, y = 1, z = 1;

    public SDFScale3D setScale(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public float getDistance(float x, float y, float z) {
        return source.getDistance(x / this.x, y / this.y, z / this.z);
    }
}
