/*
 * Sets up a plain melee monster of the shadow forest: it wanders and looks around until a player
 * is in sight or it is hurt, then walks in to strike, and it plays its own ambient, hurt and death
 * sounds.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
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
 * A hostile walker of the shadow forest that hunts players, with its own sounds.
 */
public class ShadowWalkerEntity extends Monster {
    public ShadowWalkerEntity(EntityType<? extends ShadowWalkerEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 20 health is ten hearts and 4 damage two hearts; follow range 35 is how far off it can
        // track a target.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 35.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // false ends the attack when its path runs out rather than keeping after the target.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Striking back at an attacker comes before seeking the nearest visible player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Each of these returns a fixed event; the base class decides when to play it.
        return ModSounds.BETTEREND_ENTITY_SHADOW_WALKER;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.BETTEREND_ENTITY_SHADOW_WALKER_DAMAGE;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.BETTEREND_ENTITY_SHADOW_WALKER_DEATH;
    }
}
