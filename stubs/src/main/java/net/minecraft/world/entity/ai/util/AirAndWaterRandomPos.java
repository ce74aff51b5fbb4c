// Stand-in for Minecraft's AirAndWaterRandomPos: only what the mod uses.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class AirAndWaterRandomPos {
    private AirAndWaterRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical, int yOffset, double xDir, double zDir, double maxAngle) {
        // maxAngle is ignored and the result is never null, unlike Minecraft.
        return DefaultRandomPos.getPos(mob, horizontal, vertical).add(xDir, yOffset, zDir);
    }
}
