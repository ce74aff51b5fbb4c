/*
 * Defines a ground beetle that targets spiders, follows players holding crimson or warped fungus,
 * glides when falling and teleports away when its panic conditions trigger. Goals are tried by
 * priority: melee comes first, then a one-shot teleport panic, ordinary panic, swimming, tempting,
 * looking and strolling. Each tick slows the beetle's descent and moves the public shellOpenAmount
 * toward 1 in the air and toward 0 on the ground.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WarpedBeetleEntity extends PathfinderMob {
    /**
     * Base movement speed attribute, and the goal speeds below multiply it: panic runs at 0.4 ×
     * 2.0 and strolling at 0.4 × 0.5.
     */
    private static final double NORMAL_SPEED = 0.4;
    public float shellOpenAmount;

    public WarpedBeetleEntity(EntityType<? extends WarpedBeetleEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, NORMAL_SPEED)
                .add(Attributes.TEMPT_RANGE, 10.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new MeleeAttackGoal(this, 0.6, true));
        goalSelector.addGoal(1, new TeleportPanicGoal(this, 1.4));
        goalSelector.addGoal(2, new PanicGoal(this, NORMAL_SPEED * 5));
        goalSelector.addGoal(3, new FloatGoal(this));
        goalSelector.addGoal(4, new TemptGoal(this, 0.6, this::isTemptItem, false));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, NORMAL_SPEED * 1.25));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Only the spider types accepted by isSpiderTarget are targeted. The 10 is the random
        // check interval, true requires line of sight, and false drops the reach requirement.
        targetSelector.addGoal(0, new NearestAttackableTargetGoal<>(
                this,
                LivingEntity.class,
                10,
                true,
                false,
                (target, level) -> isSpiderTarget(target)
        ));
    }

    @Override
    public void tick() {
        super.tick();

        Vec3 movement = getDeltaMovement();
        // While airborne and falling, vertical speed is cut to 60% each tick, so -0.5 becomes
        // -0.3. Together with causeFallDamage returning false, this gives a glide that never hurts
        // on landing.
        if (!onGround() && movement.y < 0.0) {
            setDeltaMovement(movement.multiply(1.0, 0.6, 1.0));
        }

        // Steps by 0.1 per tick and is clamped to 0..1, so a full open or close takes ten ticks.
        if (!onGround()) {
            shellOpenAmount = Mth.clamp(shellOpenAmount + 0.1F, 0.0F, 1.0F);
        } else {
            shellOpenAmount = Mth.clamp(shellOpenAmount - 0.1F, 0.0F, 1.0F);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The extra effects apply only when the vanilla hit actually lands.
        if (!super.doHurtTarget(level, target)) {
            return false;
        }

        // Half the knockback attribute (2.0 × 0.5 = 1.0) is pushed along the beetle's facing. At
        // yaw 0 this gives pushX 0 and pushZ 1.0.
        double knockback = getAttributeValue(Attributes.ATTACK_KNOCKBACK) * 0.5;
        if (target instanceof LivingEntity livingTarget) {
            double pushX = -Mth.sin(getYRot() * ((float) Math.PI / 180F)) * knockback;
            double pushZ = Mth.cos(getYRot() * ((float) Math.PI / 180F)) * knockback;
            livingTarget.push(pushX, 0.1, pushZ);
        }

        // Every target, living or not, has its vertical velocity multiplied by 2.5, which
        // amplifies the 0.1 upward push given to living targets.
        target.setDeltaMovement(target.getDeltaMovement().multiply(1.0, 2.5, 1.0));
        playSound(ModSounds.ENTITY_WARPED_BEETLE_HURT, 1.0F, 1.0F);
        return true;
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        // Yields 1 to 4 experience, since nextInt(4) returns 0 to 3.
        return 1 + random.nextInt(4);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_WARPED_BEETLE_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ENTITY_WARPED_BEETLE_DEATH;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_WARPED_BEETLE_HURT;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.PIG_STEP.value(), 0.15F, 1.0F);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    public boolean isChorusVariant() {
        return false;
    }

    private boolean isTemptItem(ItemStack stack) {
        return stack.is(Items.CRIMSON_FUNGUS) || stack.is(Items.WARPED_FUNGUS);
    }

    /**
     * Matching is done by registry key rather than by class, so only minecraft:spider and
     * minecraft:cave_spider match, even when another type subclasses a spider. A null key gives
     * false.
     */
    private boolean isSpiderTarget(LivingEntity target) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        return id != null
                && id.getNamespace().equals("minecraft")
                && (id.getPath().equals("spider") || id.getPath().equals("cave_spider"));
    }

    /**
     * A one-shot panic: instead of running to the chosen spot, the beetle teleports there and the
     * goal ends at once.
     */
    private static final class TeleportPanicGoal extends PanicGoal {
        private TeleportPanicGoal(PathfinderMob mob, double speedModifier) {
            super(mob, speedModifier);
            // Claims only MOVE, so goals that control looking can still run alongside it.
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public void start() {
            // Passing true broadcasts the teleport. The returned success flag is not read, so the
            // later steps run even if the spot is rejected.
            mob.randomTeleport(posX, posY, posZ, true);
            mob.setDeltaMovement(Vec3.ZERO);
            // Clears the attacker record that PanicGoal's trigger checks, so the same hit does not
            // start either panic goal again.
            mob.setLastHurtByMob(null);
        }

        @Override
        public boolean canContinueToUse() {
            // Returning false stops the goal right after start, so each trigger causes exactly one
            // teleport.
            return false;
        }

        @Override
        protected boolean findRandomPosition() {
            // Picks a random spot within 16 blocks horizontally and 6 vertically. Returning false
            // when none is found keeps canUse from starting the goal.
            Vec3 target = DefaultRandomPos.getPos(mob, 16, 6);
            if (target == null) {
                return false;
            }

            posX = target.x;
            posY = target.y;
            posZ = target.z;
            return true;
        }
    }
}
