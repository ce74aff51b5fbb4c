/*
 * Sets up a small, fast melee monster with low health and reward, which goes after whoever hurt it
 * and otherwise the nearest visible player. setAlertOthers makes a hurt scarab pull nearby mobs of
 * its type onto the same attacker.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A small, fast beetle of the oasis enderman's swarm. It is released on that enderman's death and
 * takes over its target.
 */
public class ScarabEntity extends Monster {
    public ScarabEntity(EntityType<? extends ScarabEntity> entityType, Level level) {
        super(entityType, level);
        // Gives 1 experience when killed by a player.
        this.xpReward = 1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 4 health is two hearts; 0.35 speed is faster than the 0.25 of the other monsters here.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Closes in at 1.2 times its base speed; false ends the attack when its path runs out
        // rather than keeping after the target.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // true requires line of sight to pick a player.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
