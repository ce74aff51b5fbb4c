// Stand-in for Minecraft's RandomStrollGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected final double speedModifier;
    protected int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** The stand-in mobs do not wander on their own. */
    @Override
    public boolean canUse() {
        // Minecraft's picks a getPosition() spot with roughly one chance in interval per check.
        return false;
    }

    protected Vec3 getPosition() {
        return DefaultRandomPos.getPos(mob, 10, 7);
    }
}
