// Replacement for BCLib's SDFSubtraction (a library the mod calls): A with B cut out.
package org.betterx.bclib.sdf.operator;

public class SDFSubtraction extends SDFBinary {
    @Override
    public float getDistance(float x, float y, float z) {
        float a = sourceA.getDistance(x, y, z);
        float b = sourceB.getDistance(x, y, z);
        selectValue(a, b);
        return Math.max(a, -b);
    }
}
