// Replacement for BCLib's SDFLine (a library the mod calls): a capsule around the segment from start
// to end.
package org.betterx.bclib.sdf.primitive;

public class SDFLine extends SDFPrimitive {
    private float radius;
    private float x1, y1, z1;
    private float x2, y2, z2;

    public SDFLine setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public SDFLine setStart(float x, float y, float z) {
        this.x1 = x;
        this.y1 = y;
        this.z1 = z;
        return this;
    }

    public SDFLine setEnd(float x, float y, float z) {
        this.x2 = x;
        this.y2 = y;
        this.z2 = z;
        return this;
    }

    @Override
    public float getDistance(float x, float y, float z) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float px = x - x1, py = y - y1, pz = z - z1;
        float lengthSq = dx * dx + dy * dy + dz * dz;
        float t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy + pz * dz) / lengthSq));
        float ex = px - dx * t, ey = py - dy * t, ez = pz - dz * t;
        return (float) Math.sqrt(ex * ex + ey * ey + ez * ez) - radius;
    }
}
