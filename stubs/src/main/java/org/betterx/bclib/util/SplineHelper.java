// Replacement for BCLib's SplineHelper (a library the mod calls): straight point lists, random
// offsets, and a tube shape along them.
package org.betterx.bclib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.betterx.bclib.sdf.SDF;
import org.betterx.bclib.sdf.operator.SDFUnion;
import org.betterx.bclib.sdf.primitive.SDFLine;
import org.joml.Vector3f;

public final class SplineHelper {
    private SplineHelper() {
    }

    /** points points spread evenly from the first to the second point, both included. */
    public static List<Vector3f> makeSpline(float x1, float y1, float z1, float x2, float y2, float z2, int points) {
        List<Vector3f> spline = new ArrayList<>(points);
        for (int i = 0; i < points; i++) {
            float t = points == 1 ? 0 : i / (float) (points - 1);
            spline.add(new Vector3f(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t, z1 + (z2 - z1) * t));
        }
        return spline;
    }

    /** Moves every point but the first by a gaussian amount per axis. */
    public static void offsetParts(List<Vector3f> spline, RandomSource random, float dx, float dy, float dz) {
        for (int i = 1; i < spline.size(); i++) {
            Vector3f point = spline.get(i);
            point.set(
                    point.x() + (float) random.nextGaussian() * dx,
                    point.y() + (float) random.nextGaussian() * dy,
                    point.z() + (float) random.nextGaussian() * dz
            );
        }
    }

    /** The union of capsules between consecutive points, the radius going from radius1 to radius2. */
    public static SDF buildSDF(List<Vector3f> spline, float radius1, float radius2, Function<BlockPos, BlockState> placerFunction) {
        int count = spline.size();
        SDF result = null;
        for (int i = 1; i < count; i++) {
            float delta = count > 2 ? (i - 1) / (float) (count - 2) : 0;
            float radius = radius1 + (radius2 - radius1) * delta;
            Vector3f start = spline.get(i - 1);
            Vector3f end = spline.get(i);
            SDF line = new SDFLine()
                    .setRadius(radius)
                    .setStart(start.x(), start.y(), start.z())
                    .setEnd(end.x(), end.y(), end.z())
                    .setBlock(placerFunction);
            result = result == null ? line : new SDFUnion().setSourceA(result).setSourceB(line);
        }
        return result;
    }
}
