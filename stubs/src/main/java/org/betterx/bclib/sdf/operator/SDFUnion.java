// Replacement for BCLib's SDFUnion (a library the mod calls): A and B together.
package org.betterx.bclib.sdf.operator;

public class SDFUnion extends SDFBinary {
    @Override
    public float getDistance(float x, float y, float z) {
        float a = sourceA.getDistance(x, y, z);
        float b = sourceB.getDistance(x, y, z);
        selectValue(a, b);
        return Math.min(a, b);
    }
}
