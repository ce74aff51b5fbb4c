// Stand-in for Minecraft's TargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** A goal that picks the mob's target; it runs while the target stays valid. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        // Unlike Minecraft, mustSee and unseenMemoryTicks are ignored, so losing sight of the
        // target never ends the goal.
        if (target == null || !target.isAlive() || !mob.canAttack(target)) return false;
        double range = getFollowDistance();
        return mob.distanceToSqr(target) <= range * range;
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        return target != null && mob.level() instanceof net.minecraft.server.level.ServerLevel level && conditions.test(level, mob, target);
    }
}
