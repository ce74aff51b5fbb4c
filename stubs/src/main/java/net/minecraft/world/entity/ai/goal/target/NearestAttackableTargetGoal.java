// Stand-in for Minecraft's NearestAttackableTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Picks the nearest entity of a class that the conditions accept as the mob's target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetingConditions.Selector selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this(mob, targetType, 10, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, TargetingConditions.Selector selector) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        setFlags(EnumSet.of(Flag.TARGET));
        this.targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(selector);
    }

    /**
     * Unlike Minecraft, which searches only on a random one in randomInterval calls, this stub
     * searches on every call, and randomInterval is stored but never read.
     */
    @Override
    public boolean canUse() {
        findTarget();
        return target != null;
    }

    protected AABB getTargetSearchArea(double distance) {
        // The box grows by the full distance up and down; Minecraft grows it by only 4 blocks
        // vertically.
        return mob.getBoundingBox().inflate(distance, distance, distance);
    }

    protected void findTarget() {
        if (!(mob.level() instanceof ServerLevel level)) return;
        TargetingConditions conditions = getTargetConditions();
        if (targetType == Player.class || targetType == net.minecraft.server.level.ServerPlayer.class) {
            target = level.getNearestPlayer(conditions, mob, mob.getX(), mob.getEyeY(), mob.getZ());
        } else {
            target = level.getNearestEntity(
                    level.getEntitiesOfClass(targetType, getTargetSearchArea(getFollowDistance()), entity -> true),
                    conditions, mob, mob.getX(), mob.getEyeY(), mob.getZ());
        }
    }

    protected TargetingConditions getTargetConditions() {
        return targetConditions.range(getFollowDistance());
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
