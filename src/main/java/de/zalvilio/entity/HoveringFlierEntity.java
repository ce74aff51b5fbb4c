/*
 * Gives a subclass a gravity-free flier that drifts between random air spots and panics when hurt.
 * Flying movement control and a flying navigator carry out the moves the goals choose. Wandering
 * has the lowest priority, so floating and panic come first.
 */
package de.zalvilio.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

/**
 * A harmless flier that hovers about and flees when hurt, the dragonfly's and the silk moth's common
 * behaviour. It has no gravity and takes no fall damage.
 */
public abstract class HoveringFlierEntity extends PathfinderMob {
    protected HoveringFlierEntity(EntityType<? extends HoveringFlierEntity> entityType, Level level) {
        super(entityType, level);
        // Turns by at most 20 degrees per tick; true keeps it from dropping when no move is
        // wanted.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.5D));
        this.goalSelector.addGoal(5, new HoverWanderGoal());
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        // Its paths neither open doors nor float on water.
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(false);
        return navigation;
    }

    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // Only open air is worth flying to.
        return level.getBlockState(pos).isAir() ? 10.0F : 0.0F;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected MovementEmission getMovementEmission() {
        // EVENTS sends movement game events but plays no step sounds.
        return MovementEmission.EVENTS;
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot shove it off its hover spot.
        return false;
    }

    /**
     * With an idle navigator, a 1-in-10 roll picks a hover spot up to 8 blocks ahead.
     */
    private final class HoverWanderGoal extends Goal {
        private HoverWanderGoal() {
            // The MOVE flag keeps this from running together with other move goals, so PanicGoal
            // at priority 1 can stop it.
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Waits until the navigator has no path left, so a running flight is never replaced.
            return HoveringFlierEntity.this.navigation.isDone() && HoveringFlierEntity.this.random.nextInt(10) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends once the path is finished or dropped.
            return HoveringFlierEntity.this.navigation.isInProgress();
        }

        @Override
        public void start() {
            Vec3 view = HoveringFlierEntity.this.getViewVector(0.0F);
            // Picks a spot up to 8 blocks out and 4 up or down, within a π/2 spread around where
            // it faces; null when no fitting spot is found.
            Vec3 target = HoverRandomPos.getPos(HoveringFlierEntity.this, 8, 4, view.x, view.z, (float) (Math.PI / 2), 3, 1);
            // With no spot the navigator stays idle, so the goal stops at the next check and may
            // roll again.
            if (target != null) {
                HoveringFlierEntity.this.navigation.moveTo(target.x, target.y, target.z, 1.0D);
            }
        }
    }
}
