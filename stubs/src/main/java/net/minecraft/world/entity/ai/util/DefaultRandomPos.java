// Stand-in for Minecraft's DefaultRandomPos: only what the mod uses.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** A random spot around the mob within the horizontal and vertical ranges. */
public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return new Vec3(
                mob.getX() + mob.getRandom().nextInt(2 * horizontal + 1) - horizontal,
                mob.getY() + mob.getRandom().nextInt(2 * vertical + 1) - vertical,
                mob.getZ() + mob.getRandom().nextInt(2 * horizontal + 1) - horizontal);
    }
}
