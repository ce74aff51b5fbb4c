// Stand-in for Minecraft's HoverRandomPos: only what the mod uses.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** A random air spot around the mob, leaning along the given direction. */
public final class HoverRandomPos {
    private HoverRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical, double xDir, double zDir, float maxAngle, int hoverMaxHeight, int hoverMinHeight) {
        Vec3 pos = DefaultRandomPos.getPos(mob, horizontal, vertical).add(xDir, 0.0, zDir);
        return mob.level().getBlockState(net.minecraft.core.BlockPos.containing(pos.x, pos.y, pos.z)).isAir() ? pos : null;
    }
}
