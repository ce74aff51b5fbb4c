/*
 * Replaces the witch's ranged attack with a splash potion throw that leads a moving target and
 * picks the potion by distance and chance. performRangedAttack aims at where the target will be
 * one tick ahead, gets the stack from createAttackPotion, spawns it on the server and plays the
 * throw sound unless silent. Beyond 8 blocks horizontally a target without Weakness gets Weakness;
 * otherwise 45% of throws are a custom Wither splash and the rest strong harming.
 */
package de.zalvilio.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * - Throws withering potions some of the time, otherwise strong harming
 * - Uses weakness when it is farther than 8 blocks from its target
 */
public class EndWitchEntity extends Witch {

    private static final PotionContents WITHERING_SPLASH = PotionContents.EMPTY.withEffectAdded(new MobEffectInstance(MobEffects.WITHER, 160));

    public EndWitchEntity(EntityType<? extends EndWitchEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        // No throw while the witch is drinking a potion.
        if (this.isDrinkingPotion()) {
            return;
        }

        Vec3 targetMovement = target.getDeltaMovement();
        double deltaX = target.getX() + targetMovement.x - this.getX();
        // Aims 1.1 below the target's eyes, while X and Z add the target's current motion to lead
        // it by one tick.
        double deltaY = target.getEyeY() - 1.1 - this.getY();
        double deltaZ = target.getZ() + targetMovement.z - this.getZ();
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        ItemStack potionStack = createAttackPotion(horizontalDistance, target);

        if (this.level() instanceof ServerLevel serverLevel) {
            // The arc lift is a fifth of the horizontal distance, so a target 10 blocks away adds
            // 2 to Y; within 2 blocks the throw uses speed 0.45, farther 0.75, both with
            // inaccuracy 8.
            Projectile.spawnProjectileUsingShoot(
                ThrownSplashPotion::new,
                serverLevel,
                potionStack,
                this,
                deltaX,
                deltaY + horizontalDistance * 0.2,
                deltaZ,
                horizontalDistance > 2.0 ? 0.75F : 0.45F,
                8.0F
            );
        }

        if (!this.isSilent()) {
            this.level().playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.WITCH_THROW,
                this.getSoundSource(),
                1.0F,
                0.8F + this.random.nextFloat() * 0.4F
            );
        }
    }

    private ItemStack createAttackPotion(double horizontalDistance, LivingEntity target) {
        // Example: a target 12 blocks away without Weakness always gets Weakness; at 6 blocks, or
        // once weakened, the roll below decides.
        if (horizontalDistance > 8.0 && !target.hasEffect(MobEffects.WEAKNESS)) {
            return PotionContents.createItemStack(Items.SPLASH_POTION, Potions.WEAKNESS);
        }

        // nextFloat falls below 0.45 in 45% of throws, giving withering; the other 55% become
        // strong harming.
        if (this.random.nextFloat() < 0.45F) {
            ItemStack stack = new ItemStack(Items.SPLASH_POTION);
            stack.set(DataComponents.POTION_CONTENTS, WITHERING_SPLASH);
            return stack;
        }

        return PotionContents.createItemStack(Items.SPLASH_POTION, Potions.STRONG_HARMING);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return super.getHurtSound(source);
    }

}
