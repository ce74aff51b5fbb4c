/*
 * Implements a family of enderman variants in one entity class, where a variant value fixed at
 * construction decides goals, teleport rules, damage reactions, sounds, particles and spawn
 * checks. The goals registered for each variant drive behaviour every tick, and the inner goal
 * classes call back into the entity's teleport, surface-search and appeasement helpers. Two synced
 * values, a bite countdown and a possessing flag, carry animation state to clients. Static alert
 * methods let block-harvest code rouse nearby endermen of one variant. Static spawn checks apply a
 * distance-banded population cap before the usual monster light rules.
 */
package de.zalvilio.entity;

import de.zalvilio.Extras.EndermanShulkerSpawner;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModEntities;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FleeSunGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.RestrictSunGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class OverhauledEndermanEntity extends EnderMan {
    /**
     * Half-width, in blocks, of the box searched around a harvested block. The block's unit cube
     * is grown by this amount on every side, so the box spans 129 blocks on each axis.
     */
    private static final double UMBRELLA_TRIGGER_RANGE = 64.0D;
    private static final double CRYSTAL_TRIGGER_RANGE = 64.0D;
    private static final double AMETHYST_TRIGGER_RANGE = 64.0D;
    /**
     * Spawn softcap bands: radius N pairs with count N. A natural spawn is refused once the number
     * of same-variant endermen within that radius has reached the count, for example 2 within 16
     * blocks or 32 within 128.
     */
    private static final double VARIANT_SOFTCAP_RADIUS_1 = 16.0D;
    private static final double VARIANT_SOFTCAP_RADIUS_2 = 32.0D;
    private static final double VARIANT_SOFTCAP_RADIUS_3 = 48.0D;
    private static final double VARIANT_SOFTCAP_RADIUS_4 = 64.0D;
    private static final double VARIANT_SOFTCAP_RADIUS_5 = 128.0D;
    private static final int VARIANT_SOFTCAP_COUNT_1 = 2;
    private static final int VARIANT_SOFTCAP_COUNT_2 = 6;
    private static final int VARIANT_SOFTCAP_COUNT_3 = 12;
    private static final int VARIANT_SOFTCAP_COUNT_4 = 16;
    private static final int VARIANT_SOFTCAP_COUNT_5 = 32;
    /**
     * Remaining ticks of the bite animation, synced to clients. It is set to 7 on a successful
     * bite and lowered by one per tick in tick.
     */
    private static final EntityDataAccessor<Integer> BITING_TICKS = SynchedEntityData.defineId(OverhauledEndermanEntity.class, EntityDataSerializers.INT);
    /**
     * Synced flag. It is raised when the end-islands summon goal starts, and cleared when that
     * goal stops or when its canUse resets a stale flag.
     */
    private static final EntityDataAccessor<Boolean> POSSESSING = SynchedEntityData.defineId(OverhauledEndermanEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Fixed for the life of the entity, but still null while the superclass constructor runs.
     * Lookups that can happen that early go through variant().
     */
    private final OverhauledEndermanVariant variant;
    /**
     * Both navigators are built only when the variant uses coral navigation; otherwise they stay
     * null. updateSwimming swaps between them for CORAL.
     */
    private final WaterBoundPathNavigation waterNavigation;
    private final GroundPathNavigation groundNavigation;
    /**
     * Player who calmed a CRYSTAL enderman with an aurora crystal. It is cleared by any non-null
     * setTarget call, or by the first harvest that spends the pardon.
     */
    private UUID crystalAppeasedPlayerId;
    /**
     * Tick of the last stare sound. Starting at Integer.MIN_VALUE makes the first check pass,
     * since MIN_VALUE + 400 is -2147483248 and does not wrap.
     */
    private int lastStareSound = Integer.MIN_VALUE;

    /**
     * The superclass constructor registers goals before this body runs, so the variant field is
     * still null at that point. A water malus of 0 lets pathfinding treat water like open ground,
     * both for coral-navigation variants and for UMBRELLA. Coral-navigation variants also get the
     * custom move control and a pair of navigators for updateSwimming to choose from.
     */
    public OverhauledEndermanEntity(OverhauledEndermanVariant variant, EntityType<? extends EnderMan> entityType, Level level) {
        super(entityType, level);
        this.variant = variant;
        this.xpReward = variant.xpReward();
        if (variant.usesCoralNavigation()) {
            this.setPathfindingMalus(PathType.WATER, 0.0F);
            this.moveControl = new CoralMoveControl();
            this.waterNavigation = new WaterBoundPathNavigation(this, level);
            this.groundNavigation = new GroundPathNavigation(this, level);
        } else {
            this.waterNavigation = null;
            this.groundNavigation = null;
        }
        if (variant == OverhauledEndermanVariant.UMBRELLA) {
            this.setPathfindingMalus(PathType.WATER, 0.0F);
        }
    }

    public OverhauledEndermanVariant getVariant() {
        // Goes through variant() so callers get an answer even while construction is unfinished.
        return this.variant();
    }

    public float getModeSwitchProgress() {
        return 0.0F;
    }

    public int getModeSwitchType() {
        return 0;
    }

    /**
     * Every living UMBRELLA enderman whose position lies inside the box around the harvested block
     * reacts. The crystal and amethyst versions below differ only in the variant filter and the
     * handler they call.
     */
    public static void alertUmbrellaEndermen(ServerLevel level, BlockPos pos, Player player) {
        AABB triggerArea = AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(pos)).inflate(UMBRELLA_TRIGGER_RANGE);
        for (OverhauledEndermanEntity enderman : level.getEntitiesOfClass(
                OverhauledEndermanEntity.class,
                triggerArea,
                entity -> entity.isAlive() && entity.getVariant() == OverhauledEndermanVariant.UMBRELLA
        )) {
            enderman.onUmbrellaClusterHarvested(player);
        }
    }

    public static void alertCrystalEndermen(ServerLevel level, BlockPos pos, Player player) {
        AABB triggerArea = AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(pos)).inflate(CRYSTAL_TRIGGER_RANGE);
        for (OverhauledEndermanEntity enderman : level.getEntitiesOfClass(
                OverhauledEndermanEntity.class,
                triggerArea,
                entity -> entity.isAlive() && entity.getVariant() == OverhauledEndermanVariant.CRYSTAL
        )) {
            enderman.onAuroraCrystalHarvested(player);
        }
    }

    public static void alertAmethystEndermen(ServerLevel level, BlockPos pos, Player player) {
        AABB triggerArea = AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(pos)).inflate(AMETHYST_TRIGGER_RANGE);
        for (OverhauledEndermanEntity enderman : level.getEntitiesOfClass(
                OverhauledEndermanEntity.class,
                triggerArea,
                entity -> entity.isAlive() && entity.getVariant() == OverhauledEndermanVariant.AMETHYST
        )) {
            enderman.onAmethystBlockHarvested(player);
        }
    }

    /**
     * True for the amethyst block, budding amethyst, all three bud sizes and the cluster; no other
     * block counts.
     */
    public static boolean isAmethystAggroBlock(BlockState state) {
        return state.is(Blocks.AMETHYST_BLOCK)
                || state.is(Blocks.BUDDING_AMETHYST)
                || state.is(Blocks.SMALL_AMETHYST_BUD)
                || state.is(Blocks.MEDIUM_AMETHYST_BUD)
                || state.is(Blocks.LARGE_AMETHYST_BUD)
                || state.is(Blocks.AMETHYST_CLUSTER);
    }

    // Falls back to the registry id when called from the super constructor, before the field is assigned.
    private OverhauledEndermanVariant variant() {
        if (this.variant != null) {
            return this.variant;
        }

        // The registry path of the entity type is mapped through fromEntityId. An unregistered
        // type or an unknown path throws rather than returning null, so goal registration never
        // proceeds without a variant.
        Identifier typeId = BuiltInRegistries.ENTITY_TYPE.getKey(this.getType());
        if (typeId == null) {
            throw new IllegalStateException("Unable to resolve overhauled enderman variant for an unregistered entity type");
        }

        OverhauledEndermanVariant resolved = OverhauledEndermanVariant.fromEntityId(typeId.getPath());
        if (resolved == null) {
            throw new IllegalStateException("Unknown overhauled enderman variant for entity type " + typeId);
        }

        return resolved;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Each new synced key needs a default defined here before it can be read or written. The
        // bite countdown starts at 0 and the possessing flag starts off.
        super.defineSynchedData(builder);
        builder.define(BITING_TICKS, 0);
        builder.define(POSSESSING, false);
    }

    @Override
    protected void registerGoals() {
        // Exactly one goal set is chosen, tested in this order: passive variants, then CAVE, then
        // CORAL. Every other variant gets the default set, so a variant that is passive never
        // reaches the CAVE or CORAL branches.
        OverhauledEndermanVariant variant = this.variant();
        if (variant.isPassive()) {
            this.registerPassiveGoals();
            return;
        }
        if (variant == OverhauledEndermanVariant.CAVE) {
            this.registerCaveGoals();
            return;
        }
        if (variant == OverhauledEndermanVariant.CORAL) {
            this.registerCoralGoals();
            return;
        }
        this.registerDefaultGoals();
    }

    /**
     * Lower priority numbers can preempt higher ones. The float goal sits at 0, and END_ISLANDS
     * adds its summon goal at 1. Crimson-repelled variants add the flee goal at 1 and push freeze
     * and melee down to 2 and 3, so fleeing a fungus outranks both. Without the repellent, freeze
     * is at 1 and melee at 2.
     */
    private void registerDefaultGoals() {
        OverhauledEndermanVariant variant = this.variant();
        int freezePriority = 1;
        int meleePriority = 2;

        if (variant.canFloat()) {
            this.goalSelector.addGoal(0, new FloatGoal(this));
        }

        if (variant == OverhauledEndermanVariant.END_ISLANDS) {
            this.goalSelector.addGoal(1, new EndIslandsSummonProjectileGoal());
        }

        if (variant.isRepelledByCrimsonFungus()) {
            this.goalSelector.addGoal(1, new AvoidCrimsonFungusGoal());
            freezePriority = 2;
            meleePriority = 3;
        }

        this.goalSelector.addGoal(freezePriority, new EndermanFreezeWhenLookedAtGoal());
        this.goalSelector.addGoal(meleePriority, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(10, new EndermanLeaveBlockGoal());
        this.goalSelector.addGoal(11, new EndermanTakeBlockGoal());

        // The look-for-player goal is added for every variant in this set. Always-hostile variants
        // also hunt the nearest player outright. The rest only retaliate when hurt, hunt
        // endermites and drop shared anger when it expires.
        this.targetSelector.addGoal(1, new EndermanLookForPlayerGoal((entity, level) -> this.isAngryAt(entity, level)));
        if (variant.isAlwaysHostile()) {
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        } else {
            this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
            this.targetSelector.addGoal(3, this.createEndermiteTargetGoal());
            this.targetSelector.addGoal(4, new ResetUniversalAngerTargetGoal<>(this, false));
        }
    }

    /**
     * Passive variants never freeze under a gaze and gain no retaliation or endermite targeting.
     * They keep the look-for-player target goal, so the isAngryAt check can still start a fight,
     * which melee at priority 1 then carries out.
     */
    private void registerPassiveGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(10, new EndermanLeaveBlockGoal());
        this.goalSelector.addGoal(11, new EndermanTakeBlockGoal());

        this.targetSelector.addGoal(1, new EndermanLookForPlayerGoal((entity, level) -> this.isAngryAt(entity, level)));
    }

    private void registerCaveGoals() {
        // Sun avoidance comes first, at 0 and 1, so a CAVE enderman in daylight seeks shade before
        // floating, freezing or attacking.
        this.goalSelector.addGoal(0, new RestrictSunGoal(this));
        this.goalSelector.addGoal(1, new FleeSunGoal(this, 1.0D));
        this.goalSelector.addGoal(2, new FloatGoal(this));
        this.goalSelector.addGoal(3, new EndermanFreezeWhenLookedAtGoal());
        this.goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(10, new EndermanLeaveBlockGoal());
        this.goalSelector.addGoal(11, new EndermanTakeBlockGoal());

        this.targetSelector.addGoal(1, new EndermanLookForPlayerGoal((entity, level) -> this.isAngryAt(entity, level)));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(3, this.createEndermiteTargetGoal());
        this.targetSelector.addGoal(4, new ResetUniversalAngerTargetGoal<>(this, false));
    }

    private void registerCoralGoals() {
        // CORAL has no float goal and no block take or leave goals. Its own swim goal at 1 and a
        // plain stroll that does not avoid water let it move through water.
        this.goalSelector.addGoal(0, new EndermanFreezeWhenLookedAtGoal());
        this.goalSelector.addGoal(1, new CoralSwimGoal());
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new RandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new EndermanLookForPlayerGoal((entity, level) -> this.isAngryAt(entity, level)));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(3, this.createEndermiteTargetGoal());
        this.targetSelector.addGoal(4, new ResetUniversalAngerTargetGoal<>(this, false));
    }

    /**
     * Checks for endermites on average every tenth tick. It needs sight of the target but not a
     * reachable path, and it skips EnderSnailEntity targets.
     */
    private NearestAttackableTargetGoal<Endermite> createEndermiteTargetGoal() {
        return new NearestAttackableTargetGoal<>(
                this,
                Endermite.class,
                10,
                true,
                false,
                (target, level) -> !(target instanceof EnderSnailEntity)
        );
    }

    @Override
    public void tick() {
        // Runs every tick on both sides. A variant with a display block always shows it, replacing
        // any other carried block. A variant that may not pick up blocks has any carried block
        // cleared, without placing it.
        BlockState displayCarriedBlock = this.variant().displayCarriedBlock();
        if (displayCarriedBlock != null) {
            BlockState carriedBlock = this.getCarriedBlock();
            if (carriedBlock == null || !carriedBlock.is(displayCarriedBlock.getBlock())) {
                this.setCarriedBlock(displayCarriedBlock);
            }
        } else if (!this.variant().canPickupBlocks() && this.getCarriedBlock() != null) {
            this.setCarriedBlock(null);
        }

        // The countdown runs before super.tick, so the synced value reaches 0 seven ticks after a
        // bite.
        if (this.variant.hasBiteAnimation() && this.getBitingTicks() > 0) {
            this.entityData.set(BITING_TICKS, this.getBitingTicks() - 1);
        }
        super.tick();
        // Area effects are applied after the base tick; the method returns at once on clients.
        this.tickAreaEffect();
        // The CAVE check runs once a second, offset per entity through getTickCount. In daylight
        // under open sky the enderman takes 1 fire damage and hops to a covered air pocket.
        // Otherwise, block light above 6 triggers up to 64 random teleports, and the first success
        // clears the target and ends the tick.
        if (this.level() instanceof ServerLevel serverLevel && this.variant == OverhauledEndermanVariant.CAVE && this.getTickCount() % 20 == 0 && this.isAlive()) {
            if (serverLevel.isBrightOutside() && serverLevel.canSeeSky(this.blockPosition())) {
                this.hurtServer(serverLevel, this.damageSources().onFire(), 1.0F);
                this.teleportUnderBlock();
            } else if (serverLevel.getBrightness(LightLayer.BLOCK, this.blockPosition()) > 6) {
                for (int index = 0; index < 64; index++) {
                    if (this.teleport()) {
                        this.setTarget(null);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void aiStep() {
        ParticleOptions particle = this.variant.particleType();
        // Client side only. Every particleRate ticks, particleCount particles spawn around the
        // body, a quarter block lower, drifting up to one block outward per horizontal axis and
        // always downward.
        if (this.variant.hasParticles() && this.level().isClientSide() && particle != null && this.getTickCount() % this.variant.particleRate() == 0) {
            for (int index = 0; index < this.variant.particleCount(); index++) {
                this.level().addParticle(
                        particle,
                        this.getRandomX(0.5D),
                        this.getRandomY() - 0.25D,
                        this.getRandomZ(0.5D),
                        (this.random.nextDouble() - 0.5D) * 2.0D,
                        -this.random.nextDouble(),
                        (this.random.nextDouble() - 0.5D) * 2.0D
                );
            }
        }

        super.aiStep();
    }

    @Override
    public void baseTick() {
        // Air supply is read before super.baseTick, so the coral handler can replace whatever the
        // base tick did to it with its own count.
        int airSupply = this.getAirSupply();
        super.baseTick();
        if (this.variant == OverhauledEndermanVariant.CORAL && this.level() instanceof ServerLevel serverLevel) {
            this.handleCoralAirSupply(serverLevel, airSupply);
        }
    }

    @Override
    public void travel(Vec3 travelVector) {
        // A locally controlled CORAL enderman in water accelerates by only 0.01 along the input
        // and loses 10% of its velocity each tick. This gives drifting motion in place of the
        // default swim physics.
        if (this.variant == OverhauledEndermanVariant.CORAL && this.isLocalInstanceAuthoritative() && this.isInWater()) {
            this.moveRelative(0.01F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public void updateSwimming() {
        // On the server, a CORAL enderman swims and uses the water navigator only when it runs its
        // own AI and the block two above its feet is water; otherwise it walks with the ground
        // navigator. The swap reads the fields set in the constructor, so CORAL depends on those
        // navigators having been built.
        if (this.variant == OverhauledEndermanVariant.CORAL && !this.level().isClientSide()) {
            if (this.isEffectiveAi() && this.level().getBlockState(this.blockPosition().above().above()).is(Blocks.WATER)) {
                this.navigation = this.waterNavigation;
                this.setSwimming(true);
            } else {
                this.navigation = this.groundNavigation;
                this.setSwimming(false);
            }
        }
        super.updateSwimming();
    }

    @Override
    public boolean isSensitiveToWater() {
        return this.variant.isSensitiveToWater();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Fire-immune variants ignore every damage type tagged as fire. Returning false reports
        // that no damage was taken.
        if (this.variant.fireImmune() && source.is(DamageTypeTags.IS_FIRE)) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // SOUL endermen cannot receive slowness; every other effect falls through to the normal
        // check.
        if (this.variant == OverhauledEndermanVariant.SOUL && effect.getEffect() == MobEffects.SLOWNESS) {
            return false;
        }
        return super.canBeAffected(effect);
    }

    @Override
    public boolean isPushedByFluid() {
        if (this.variant == OverhauledEndermanVariant.CORAL) {
            return !this.isSwimming();
        }
        return super.isPushedByFluid();
    }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        if (this.variant == OverhauledEndermanVariant.CORAL) {
            return level.isUnobstructed(this);
        }
        return super.checkSpawnObstruction(level);
    }

    @Override
    protected float getBlockSpeedFactor() {
        // On soul sand a SOUL enderman keeps full walking speed and jump strength, cancelling the
        // usual slowdown. The same test guards getBlockJumpFactor below; elsewhere the block
        // decides.
        if (this.variant == OverhauledEndermanVariant.SOUL && this.getBlockStateOn().is(Blocks.SOUL_SAND)) {
            return 1.0F;
        }
        return super.getBlockSpeedFactor();
    }

    @Override
    protected float getBlockJumpFactor() {
        if (this.variant == OverhauledEndermanVariant.SOUL && this.getBlockStateOn().is(Blocks.SOUL_SAND)) {
            return 1.0F;
        }
        return super.getBlockJumpFactor();
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Extra effects apply only when the base attack landed. A living target gets the variant's
        // hit effect, then a variant-specific extra: five seconds of poison for UMBRELLA, four
        // seconds of fire for SOUL, or a loss of air for an underwater player hit by CORAL.
        if (!super.doHurtTarget(level, target)) {
            return false;
        }

        if (target instanceof LivingEntity livingTarget) {
            MobEffectInstance hitEffect = this.variant.hitEffect();
            if (hitEffect != null) {
                livingTarget.addEffect(hitEffect);
            }

            switch (this.variant) {
                case UMBRELLA -> livingTarget.addEffect(new MobEffectInstance(MobEffects.POISON, 100));
                case SOUL -> livingTarget.igniteForSeconds(4.0F);
                case CORAL -> {
                    if (livingTarget instanceof Player player && player.isUnderWater()) {
                        // Clamped at 0: a player with 40 air drops to 0, not -20.
                        player.setAirSupply(Math.max(0, player.getAirSupply() - 60));
                    }
                }
                default -> {
                }
            }
        }

        if (this.variant.hasBiteAnimation()) {
            // The bite sound plays loud at a pitch between 0.95 and 1.05. The 7-tick synced
            // countdown lets clients show the bite.
            this.playSound(SoundEvents.PHANTOM_BITE, 10.0F, 0.95F + this.random.nextFloat() * 0.1F);
            this.entityData.set(BITING_TICKS, 7);
        }

        // Checked in order: END variant, then a living target, then a 40% roll. On success the
        // target and a range of 24 are passed to EntityTeleportUtil.teleportTarget.
        if (this.variant == OverhauledEndermanVariant.END && target instanceof LivingEntity livingTarget && this.random.nextFloat() < 0.4F) {
            EntityTeleportUtil.teleportTarget(this.level(), livingTarget, 24);
        }

        return true;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only an aurora crystal in the hand of a player using it on a CRYSTAL enderman is handled
        // here. The client answers SUCCESS so the hand swings while the server does the work. The
        // server takes one item unless the player has infinite materials, records the pardon and
        // plays a chime.
        if (this.variant == OverhauledEndermanVariant.CRYSTAL) {
            ItemStack itemStack = player.getItemInHand(hand);
            if (itemStack.is(ModBlocks.AURORA_CRYSTAL.asItem())) {
                if (this.level().isClientSide()) {
                    return InteractionResult.SUCCESS;
                }

                if (!player.hasInfiniteMaterials()) {
                    itemStack.shrink(1);
                }
                this.appeaseWithAuroraCrystal(player);
                this.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, 0.95F + this.random.nextFloat() * 0.1F);
                return InteractionResult.CONSUME;
            }
        }

        return super.mobInteract(player, hand);
    }

    public void onUmbrellaClusterHarvested(Player player) {
        // Ignored if this enderman is dead or the player is in another level. The player becomes
        // the target and the enderman is marked as stared at. It tries a ring teleport near the
        // player first, falling back to the longer jump toward them.
        if (!this.isAlive() || player.level() != this.level()) {
            return;
        }

        this.setTarget(player);
        this.setBeingStaredAt();
        if (!this.teleportNear(player)) {
            this.teleportTowards(player);
        }
    }

    public void onAuroraCrystalHarvested(Player player) {
        if (!this.isAlive() || player.level() != this.level()) {
            return;
        }

        // Unlike the umbrella reaction, a pending aurora pardon from this player is spent instead
        // of provoking. The first harvest after appeasement is forgiven, and the next one triggers
        // the attack.
        if (this.consumeCrystalAppeasement(player)) {
            return;
        }

        this.setTarget(player);
        this.setBeingStaredAt();
        if (!this.teleportNear(player)) {
            this.teleportTowards(player);
        }
    }

    public void onAmethystBlockHarvested(Player player) {
        // Same steps as the umbrella reaction, with no pardon check.
        if (!this.isAlive() || player.level() != this.level()) {
            return;
        }

        this.setTarget(player);
        this.setBeingStaredAt();
        if (!this.teleportNear(player)) {
            this.teleportTowards(player);
        }
    }

    @Override
    public void die(DamageSource damageSource) {
        // The END_ISLANDS shulker spawn runs before super.die. The other death extras run after it
        // and only on the server: SOUL releases spirits, DESERT releases scarabs, and END_ISLANDS
        // fires three bullets at its current target if it has one.
        if (!this.level().isClientSide() && this.variant == OverhauledEndermanVariant.END_ISLANDS) {
            EndermanShulkerSpawner.spawnFromCarriedShulker(this, damageSource);
        }
        super.die(damageSource);
        if (this.level().isClientSide()) {
            return;
        }
        switch (this.variant) {
            case SOUL -> this.spawnSpirits();
            case DESERT -> this.spawnScarabSwarm();
            case END_ISLANDS -> {
                LivingEntity target = this.getTarget();
                if (target != null) {
                    this.spawnProjectiles(target);
                }
            }
            default -> {
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Each sound getter uses the variant's sound when it is non-null and the enderman default
        // otherwise.
        SoundEvent custom = this.variant.ambientSound();
        return custom != null ? custom : super.getAmbientSound();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        SoundEvent custom = this.variant.hurtSound();
        return custom != null ? custom : super.getHurtSound(damageSource);
    }

    @Override
    protected SoundEvent getDeathSound() {
        SoundEvent custom = this.variant.deathSound();
        return custom != null ? custom : super.getDeathSound();
    }

    public SoundEvent getStareSound() {
        return this.variant.stareSound();
    }

    public void playStareSound() {
        // Plays at most once per 400 ticks, measured with raw tickCount rather than the offset
        // getTickCount; a sound at tick 1000 allows the next one at 1400. The timestamp is taken
        // even when the entity is silent, so silence still starts the cooldown.
        if (this.tickCount < this.lastStareSound + 400) {
            return;
        }
        this.lastStareSound = this.tickCount;
        if (!this.isSilent()) {
            this.level().playLocalSound(
                    this.getX(),
                    this.getEyeY(),
                    this.getZ(),
                    this.getStareSound(),
                    this.getSoundSource(),
                    2.5F,
                    1.0F,
                    false
            );
        }
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Any non-null target wipes a CRYSTAL pardon, so targeting anyone ends appeasement, while
        // clearing the target with null keeps it. Dimensions are recomputed after every target
        // change.
        if (target != null && this.variant == OverhauledEndermanVariant.CRYSTAL) {
            this.crystalAppeasedPlayerId = null;
        }
        super.setTarget(target);
        this.refreshDimensions();
    }

    @Override
    protected boolean teleport() {
        // CORAL teleports only when angry or at 20 air or less. It goes to a random spot within 32
        // blocks horizontally and from 32 below to 31 above.
        if (this.variant == OverhauledEndermanVariant.CORAL) {
            if (!this.isCreepy() && this.getAirSupply() > 20) {
                return false;
            }
            double x = this.getX() + (this.random.nextDouble() - 0.5D) * 64.0D;
            double y = this.getY() + (this.random.nextInt(64) - 32);
            double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 64.0D;
            return this.teleport(x, y, z);
        }
        // Passive and CRYSTAL variants never teleport randomly, and neither does any variant that
        // cannot teleport normally. Surface-preferring variants make 16 tries of the same random
        // spread; the rest use the base enderman teleport.
        if (this.variant.isPassive() || this.variant == OverhauledEndermanVariant.CRYSTAL) {
            return false;
        }
        if (!this.variant.canTeleportNormally()) {
            return false;
        }
        if (this.variant.usesPreferredSurfaceTeleporting()) {
            for (int attempt = 0; attempt < 16; attempt++) {
                double x = this.getX() + (this.random.nextDouble() - 0.5D) * 64.0D;
                double y = this.getY() + (this.random.nextInt(64) - 32);
                double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 64.0D;
                if (this.teleport(x, y, z)) {
                    return true;
                }
            }
            return false;
        }
        return super.teleport();
    }

    public boolean teleportTowards(Entity target) {
        // CORAL needs anger or low air to jump toward a target; other variants need normal
        // teleporting.
        if (this.variant == OverhauledEndermanVariant.CORAL) {
            if (!this.isCreepy() && this.getAirSupply() > 20) {
                return false;
            }
        } else if (!this.variant.canTeleportNormally()) {
            return false;
        }

        // The direction points from the target's eyes to this body's middle and is subtracted, so
        // the jump covers about 16 blocks toward the target. It adds up to 4 blocks of horizontal
        // jitter and -8 to +7 blocks vertically. Example: a target 20 blocks due east gives
        // direction (-1, 0, 0), so x moves 16 east plus jitter.
        Vec3 direction = new Vec3(
                this.getX() - target.getX(),
                this.getY(0.5D) - target.getEyeY(),
                this.getZ() - target.getZ()
        ).normalize();

        double x = this.getX() + (this.random.nextDouble() - 0.5D) * 8.0D - direction.x * 16.0D;
        double y = this.getY() + (this.random.nextInt(16) - 8) - direction.y * 16.0D;
        double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 8.0D - direction.z * 16.0D;
        return this.teleport(x, y, z);
    }

    // Tries spots on a 4 to 8 block ring around the target.
    private boolean teleportNear(Entity target) {
        // Makes 16 tries, each with a random angle over a full turn, a radius from 4 to 8 and a
        // height from 2 below to 2 above the target. The first spot accepted by teleport(x, y, z)
        // wins, so false means all 16 were refused.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = this.random.nextDouble() * 6.2831854820251465D;
            double distance = 4.0D + this.random.nextDouble() * 4.0D;
            double x = target.getX() + Mth.cos((float) angle) * distance;
            double y = target.getY() + this.random.nextInt(5) - 2.0D;
            double z = target.getZ() + Mth.sin((float) angle) * distance;
            if (this.teleport(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    public boolean teleport(double x, double y, double z) {
        // Entry point for every targeted teleport. Variants that cannot teleport normally are
        // refused here unless they are CORAL. Surface-preferring variants first try to snap the
        // point to a preferred surface, and keep the raw point when none is found.
        if (!this.variant.canTeleportNormally() && this.variant != OverhauledEndermanVariant.CORAL) {
            return false;
        }

        if (this.variant.usesPreferredSurfaceTeleporting()) {
            Vec3 preferredSurfaceTarget = this.findPreferredSurfaceTeleportTarget(x, y, z);
            if (preferredSurfaceTarget != null) {
                x = preferredSurfaceTarget.x();
                y = preferredSurfaceTarget.y();
                z = preferredSurfaceTarget.z();
            }
        }

        BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos(x, y, z);
        // Scans down from the point until it meets a motion-blocking block or the world bottom.
        // The landing is accepted only if that block is solid and holds no water, so a drop onto
        // water or into the void fails before any move.
        while (mutableBlockPos.getY() > this.level().getMinY() && !this.level().getBlockState(mutableBlockPos).blocksMotion()) {
            mutableBlockPos.move(Direction.DOWN);
        }

        BlockState destinationState = this.level().getBlockState(mutableBlockPos);
        boolean solid = destinationState.blocksMotion();
        boolean water = destinationState.getFluidState().is(FluidTags.WATER);
        if (solid && !water) {
            Vec3 previousPosition = this.position();
            // randomTeleport makes the actual move and may still refuse. The game event uses the
            // position from before the move, and the teleport sound plays at the xo, yo, zo
            // coordinates and again from the entity.
            boolean teleported = this.randomTeleport(x, y, z, true);
            if (teleported) {
                this.level().gameEvent(GameEvent.TELEPORT, previousPosition, GameEvent.Context.of(this));
                if (!this.isSilent()) {
                    this.level().playSound(null, this.xo, this.yo, this.zo, SoundEvents.ENDERMAN_TELEPORT, this.getSoundSource(), 1.0F, 1.0F);
                    this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
                }
            }
            return teleported;
        }
        return false;
    }

    private Vec3 findPreferredSurfaceTeleportTarget(double x, double y, double z) {
        // Checks up to 24 columns: the first is the requested column itself, and later ones are
        // random within 6 blocks on x and z. Each column is moved to the top of the variant's
        // heightmap, and the first that passes isPreferredSurfacePosition is returned at the
        // block's bottom centre. Null means none of the 24 qualified.
        BlockPos origin = BlockPos.containing(x, y, z);
        int horizontalSearchRadius = 6;

        for (int attempt = 0; attempt < 24; attempt++) {
            int candidateX = attempt == 0
                    ? origin.getX()
                    : origin.getX() + this.random.nextInt(horizontalSearchRadius * 2 + 1) - horizontalSearchRadius;
            int candidateZ = attempt == 0
                    ? origin.getZ()
                    : origin.getZ() + this.random.nextInt(horizontalSearchRadius * 2 + 1) - horizontalSearchRadius;
            BlockPos surfacePos = this.level().getHeightmapPos(
                    preferredSurfaceHeightmap(this.variant),
                    new BlockPos(candidateX, origin.getY(), candidateZ)
            );
            if (isPreferredSurfacePosition(this.variant, this.level(), surfacePos)) {
                return Vec3.atBottomCenterOf(surfacePos);
            }
        }

        return null;
    }

    public boolean isPossessing() {
        // Both getters read synced data, so clients see the server's values once they are synced.
        return this.entityData.get(POSSESSING);
    }

    public int getBitingTicks() {
        return this.entityData.get(BITING_TICKS);
    }

    // Offset by entity id so periodic checks of different endermen don't run on the same tick.
    public int getTickCount() {
        return this.tickCount + this.getId();
    }

    public boolean isVariantPlayerLookingAtMe(Player player) {
        // A player never counts if they are in creative or spectator mode, have appeased a CRYSTAL
        // enderman, or wear a carved pumpkin, and never for variants not provoked by eye contact.
        // Otherwise the player's gaze must point closely at this enderman's eyes, with the
        // enderman in line of sight.
        if (player.isCreative() || player.isSpectator()) {
            return false;
        }

        if (this.variant == OverhauledEndermanVariant.CRYSTAL && this.isAppeasedBy(player)) {
            return false;
        }

        if (!this.variant.isProvokedByEyeContact()) {
            return false;
        }

        ItemStack headArmor = player.getItemBySlot(EquipmentSlot.HEAD);
        if (headArmor.is(Blocks.CARVED_PUMPKIN.asItem())) {
            return false;
        }

        Vec3 lookVector = player.getViewVector(1.0F).normalize();
        Vec3 delta = new Vec3(
                this.getX() - player.getX(),
                this.getEyeY() - player.getEyeY(),
                this.getZ() - player.getZ()
        );
        double distance = delta.length();
        delta = delta.normalize();
        double dot = lookVector.dot(delta);

        // The allowed cone narrows with distance. At 10 blocks the dot product must exceed 0.9975,
        // about 4 degrees off centre; at 1 block it must exceed 0.975, about 13 degrees.
        return dot > 1.0D - 0.025D / distance && player.hasLineOfSight(this);
    }

    private void appeaseWithAuroraCrystal(Player player) {
        // The UUID is stored before setTarget(null), and a null target leaves the pardon intact.
        // Clearing the last attacker and the persistent anger keeps the enderman from picking the
        // player back up right away.
        this.crystalAppeasedPlayerId = player.getUUID();
        this.setTarget(null);
        this.setLastHurtByMob(null);
        this.setPersistentAngerTarget(null);
        this.setPersistentAngerEndTime(0L);
    }

    private boolean consumeCrystalAppeasement(Player player) {
        // Spends the pardon: it returns true once for the appeasing player and clears it, so only
        // one harvest is forgiven.
        if (!this.isAppeasedBy(player)) {
            return false;
        }

        this.crystalAppeasedPlayerId = null;
        return true;
    }

    private boolean isAppeasedBy(Player player) {
        return this.crystalAppeasedPlayerId != null && this.crystalAppeasedPlayerId.equals(player.getUUID());
    }

    private void tickAreaEffect() {
        // Server side, once a second, a variant with an area effect and a non-zero range applies
        // it to its current target when the target is within range, comparing squared distances.
        // The sound plays only when the target lacks the effect, so it marks a first application
        // rather than each refresh.
        if (this.level().isClientSide()) {
            return;
        }

        if (this.getTickCount() % 20 != 0) {
            return;
        }

        MobEffectInstance areaEffect = this.variant.areaEffect();
        if (areaEffect == null || this.variant.areaEffectRange() == 0) {
            return;
        }

        LivingEntity target = this.getTarget();
        if (target == null) {
            return;
        }

        if (this.distanceToSqr(target) <= this.variant.areaEffectRange() * this.variant.areaEffectRange()) {
            SoundEvent areaEffectSound = this.variant.areaEffectSound();
            if (areaEffectSound != null && !target.hasEffect(areaEffect.getEffect())) {
                this.level().playSound(null, target.blockPosition(), areaEffectSound, SoundSource.HOSTILE, 1.0F, 1.0F);
            }
            target.addEffect(areaEffect);
        }
    }

    private void teleportUnderBlock() {
        // Searches the block box reaching 5 blocks out horizontally and from 5 below up to the
        // current height. It looks for a two-high air gap with no sky above, and moves to the
        // centre of whichever match the stream yields. With no match the enderman stays put;
        // navigation is stopped in both cases.
        int range = 5;
        BlockPos.betweenClosedStream(
                        Mth.floor(this.getX() - range),
                        Mth.floor(this.getY() - range),
                        Mth.floor(this.getZ() - range),
                        Mth.floor(this.getX() + range),
                        Mth.floor(this.getY()),
                        Mth.floor(this.getZ() + range)
                )
                .filter(pos -> this.level().getBlockState(pos).isAir()
                        && this.level().getBlockState(pos.above()).isAir()
                        && !this.level().canSeeSky(pos))
                .findAny()
                .ifPresent(pos -> {
                    this.level().gameEvent(GameEvent.TELEPORT, this.position(), GameEvent.Context.of(this));
                    this.teleportTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
                    this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
                });
        this.navigation.stop();
    }

    private void handleCoralAirSupply(ServerLevel level, int previousAirSupply) {
        // Overwrites the base air logic for CORAL. Dead or in water, air resets to 300. On land it
        // drops by one per tick from the value before baseTick: from 300 it reaches 20 after 280
        // ticks. From then on it tries a water teleport once a second and, failing that, up to 64
        // random teleports.
        if (!this.isAlive() || this.isInWater()) {
            this.setAirSupply(300);
            return;
        }

        this.setAirSupply(previousAirSupply - 1);
        if (this.getAirSupply() <= 20 && this.getTickCount() % 20 == 0 && !this.teleportToWater()) {
            for (int index = 0; index < 64 && !this.teleport(); index++) {
            }
        }

        // Reaching -20 deals 2 drowning damage and restarts the count at 0, so on dry land the
        // damage repeats every 20 ticks.
        if (this.getAirSupply() == -20) {
            this.setAirSupply(0);
            this.hurtServer(level, this.damageSources().drown(), 2.0F);
        }
    }

    private boolean teleportToWater() {
        RandomSource randomSource = this.getRandom();
        BlockPos origin = this.blockPosition();
        // Makes up to 100 random offsets, from -10 to +19 on x and z and from -5 to +2 vertically.
        // The first water block found is taken, moving to its bottom centre without the checks
        // that teleport(x, y, z) makes.
        for (int attempt = 0; attempt < 100; attempt++) {
            BlockPos target = origin.offset(randomSource.nextInt(30) - 10, 2 - randomSource.nextInt(8), randomSource.nextInt(30) - 10);
            if (!this.level().getBlockState(target).is(Blocks.WATER)) {
                continue;
            }

            Vec3 position = Vec3.atBottomCenterOf(target);
            this.level().gameEvent(GameEvent.TELEPORT, this.position(), GameEvent.Context.of(this));
            this.teleportTo(position.x(), position.y(), position.z());
            this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
            return true;
        }
        return false;
    }

    private void spawnScarabSwarm() {
        // Three scarabs appear at the death spot, each aimed at this enderman's target. If
        // creating one fails, the remaining scarabs and the smoke are skipped.
        for (int index = 0; index < 3; index++) {
            ScarabEntity scarab = ModEntities.SCARAB.create(this.level(), EntitySpawnReason.TRIGGERED);
            if (scarab == null) {
                return;
            }

            scarab.setPos(this.position());
            this.level().addFreshEntity(scarab);
            scarab.setTarget(this.getTarget());
        }

        for (int index = 0; index < 10; index++) {
            if (this.level() instanceof ServerLevel serverLevel) {
                // Sent from the server as ten single particles. A count of 0 makes the three
                // offsets act as each particle's velocity, scaled by the final 1.0.
                serverLevel.sendParticles(
                        ParticleTypes.LARGE_SMOKE,
                        this.getRandomX(0.5D),
                        this.getRandomY() - 0.75D,
                        this.getRandomZ(0.5D),
                        0,
                        (this.random.nextDouble() - 0.5D) * 0.5D,
                        -this.random.nextDouble(),
                        (this.random.nextDouble() - 0.5D) * 0.5D,
                        1.0D
                );
            }
        }
    }

    private void spawnSpirits() {
        // Same pattern as the scarab swarm, but spirits start 2 blocks up with an upward push of
        // 0.5, and the particles are soul particles.
        for (int index = 0; index < 3; index++) {
            SpiritEntity spirit = ModEntities.SPIRIT.create(this.level(), EntitySpawnReason.TRIGGERED);
            if (spirit == null) {
                return;
            }

            spirit.setPos(this.getX(), this.getY() + 2.0D, this.getZ());
            spirit.addDeltaMovement(new Vec3(0.0D, 0.5D, 0.0D));
            this.level().addFreshEntity(spirit);
            spirit.setTarget(this.getTarget());
        }

        for (int index = 0; index < 10; index++) {
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                        ParticleTypes.SOUL,
                        this.getRandomX(0.5D),
                        this.getRandomY() - 1.25D,
                        this.getRandomZ(0.5D),
                        0,
                        (this.random.nextDouble() - 0.5D) * 0.5D,
                        -this.random.nextDouble(),
                        (this.random.nextDouble() - 0.5D) * 0.5D,
                        1.0D
                );
            }
        }
    }

    public void spawnProjectiles(Entity target) {
        // Three shulker bullets appear within one block of a point a block above the feet, all
        // homing on the target. Each uses the axis the enderman faces. The summon goal and die
        // both call this.
        for (int index = 0; index < 3; index++) {
            ShulkerBullet bullet = new ShulkerBullet(this.level(), this, target, this.getDirection().getAxis());
            bullet.setPos(
                    this.getX() + (this.random.nextDouble() - 0.5D) * 2.0D,
                    this.getY() + 1.0D + (this.random.nextDouble() - 0.5D) * 2.0D,
                    this.getZ() + (this.random.nextDouble() - 0.5D) * 2.0D
            );
            this.level().addFreshEntity(bullet);
        }
    }

    public static boolean checkDefaultSpawnRules(
            EntityType<? extends OverhauledEndermanEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // Checked in this order: an unknown type fails, then the softcap, then the
        // preferred-surface test for variants that use it, then the usual monster light rules.
        // checkPassiveSpawnRules below applies the same sequence.
        OverhauledEndermanVariant variant = resolveVariant(type);
        return variant != null
                && passesLocalSoftcap(level, spawnType, pos, variant)
                && (!variant.usesPreferredSurfaceSpawning() || isPreferredSurfacePosition(variant, level, pos))
                && Monster.checkAnyLightMonsterSpawnRules(type, level, spawnType, pos, random);
    }

    public static boolean checkPassiveSpawnRules(
            EntityType<? extends OverhauledEndermanEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        OverhauledEndermanVariant variant = resolveVariant(type);
        return variant != null
                && passesLocalSoftcap(level, spawnType, pos, variant)
                && (!variant.usesPreferredSurfaceSpawning() || isPreferredSurfacePosition(variant, level, pos))
                && Monster.checkAnyLightMonsterSpawnRules(type, level, spawnType, pos, random);
    }

    public static boolean checkCaveSpawnRules(
            EntityType<? extends OverhauledEndermanEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // Only the CAVE type passes. Half of all attempts are rejected outright, then any Deep
        // Dark position, then anything above y 40. The rest need the softcap, end stone directly
        // below and the monster light rules.
        OverhauledEndermanVariant variant = resolveVariant(type);
        if (variant != OverhauledEndermanVariant.CAVE) {
            return false;
        }

        if (random.nextBoolean()) {
            return false;
        }

        if (level.getBiome(pos).is(Biomes.DEEP_DARK)) {
            return false;
        }

        return pos.getY() <= 40
                && passesLocalSoftcap(level, spawnType, pos, variant)
                && level.getBlockState(pos.below()).is(Blocks.END_STONE)
                && Monster.checkAnyLightMonsterSpawnRules(type, level, spawnType, pos, random);
    }

    private static boolean passesLocalSoftcap(
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            OverhauledEndermanVariant variant
    ) {
        // Applies only to natural and chunk-generation spawns; every other spawn reason passes.
        if (spawnType != EntitySpawnReason.NATURAL && spawnType != EntitySpawnReason.CHUNK_GENERATION) {
            return true;
        }

        ServerLevel serverLevel = level.getLevel();
        // The box reaches 128 blocks around the spawn block so it covers the widest band.
        // Distances are then measured from the block centre.
        AABB searchBox = new AABB(pos).inflate(128.0D);
        double centerX = pos.getX() + 0.5D;
        double centerY = pos.getY() + 0.5D;
        double centerZ = pos.getZ() + 0.5D;
        double radius1Sqr = VARIANT_SOFTCAP_RADIUS_1 * VARIANT_SOFTCAP_RADIUS_1;
        double radius2Sqr = VARIANT_SOFTCAP_RADIUS_2 * VARIANT_SOFTCAP_RADIUS_2;
        double radius3Sqr = VARIANT_SOFTCAP_RADIUS_3 * VARIANT_SOFTCAP_RADIUS_3;
        double radius4Sqr = VARIANT_SOFTCAP_RADIUS_4 * VARIANT_SOFTCAP_RADIUS_4;
        double radius5Sqr = VARIANT_SOFTCAP_RADIUS_5 * VARIANT_SOFTCAP_RADIUS_5;

        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        int count4 = 0;
        int count5 = 0;
        for (OverhauledEndermanEntity nearbyEnderman : serverLevel.getEntitiesOfClass(
                OverhauledEndermanEntity.class,
                searchBox,
                entity -> entity.isAlive() && entity.getVariant() == variant
        )) {
            // The bands nest, so each enderman adds to every band it falls within. One at 20
            // blocks adds to the 32, 48, 64 and 128 counts but not the 16 count. The spawn fails
            // as soon as any count has reached its limit.
            double distanceSqr = nearbyEnderman.distanceToSqr(centerX, centerY, centerZ);
            if (distanceSqr <= radius1Sqr) {
                count1++;
            }
            if (distanceSqr <= radius2Sqr) {
                count2++;
            }
            if (distanceSqr <= radius3Sqr) {
                count3++;
            }
            if (distanceSqr <= radius4Sqr) {
                count4++;
            }
            if (distanceSqr <= radius5Sqr) {
                count5++;
            }
        }

        return count1 < VARIANT_SOFTCAP_COUNT_1
                && count2 < VARIANT_SOFTCAP_COUNT_2
                && count3 < VARIANT_SOFTCAP_COUNT_3
                && count4 < VARIANT_SOFTCAP_COUNT_4
                && count5 < VARIANT_SOFTCAP_COUNT_5;
    }

    private static OverhauledEndermanVariant resolveVariant(EntityType<? extends OverhauledEndermanEntity> type) {
        // Null for an unregistered type or a path fromEntityId does not know. This makes the spawn
        // checks fail instead of throwing.
        Identifier typeId = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return typeId == null ? null : OverhauledEndermanVariant.fromEntityId(typeId.getPath());
    }

    private static Heightmap.Types preferredSurfaceHeightmap(OverhauledEndermanVariant variant) {
        // CORAL uses the ocean-floor heightmap, whose top ignores water, so its surface is the
        // seabed. Every other variant uses the top motion-blocking block, ignoring leaves.
        return variant == OverhauledEndermanVariant.CORAL
                ? Heightmap.Types.OCEAN_FLOOR
                : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
    }

    private static boolean isPreferredSurfacePosition(OverhauledEndermanVariant variant, LevelReader level, BlockPos pos) {
        // A position counts only if it sits exactly on the heightmap top and stands on a block the
        // variant prefers. CORAL also needs water in the position itself, while other variants
        // need no fluid there.
        BlockPos heightmapPos = level.getHeightmapPos(preferredSurfaceHeightmap(variant), pos);
        if (pos.getY() != heightmapPos.getY()) {
            return false;
        }

        BlockState supportState = level.getBlockState(pos.below());
        if (!variant.isPreferredSurfaceBlock(supportState)) {
            return false;
        }

        return variant == OverhauledEndermanVariant.CORAL
                ? level.getFluidState(pos).is(FluidTags.WATER)
                : level.getFluidState(pos).isEmpty();
    }

    public boolean hasCustomShakeOffset() {
        // True only while a shaking variant is angry, as isCreepy reports.
        return this.variant.canShake() && this.isCreepy();
    }

    public Vec3 getHeldBlockOffset() {
        return this.variant.heldBlockOffset();
    }

    private boolean isMobGriefingEnabled() {
        // Client levels always answer false; on the server the mob-griefing rule decides.
        return this.level() instanceof ServerLevel serverLevel && serverLevel.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    private BlockPos findNearestCrimsonFungus(int horizontalRange, int verticalRange) {
        // Scans every block in the box: for the goal's ranges of 8 and 4 that is 17 by 9 by 17, or
        // 2601 lookups per call. Distance is squared from the entity's block. On a tie the first
        // candidate in x, then y, then z order is kept, because only a strictly closer one
        // replaces it.
        BlockPos origin = this.blockPosition();
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int x = -horizontalRange; x <= horizontalRange; x++) {
            for (int y = -verticalRange; y <= verticalRange; y++) {
                for (int z = -horizontalRange; z <= horizontalRange; z++) {
                    BlockPos candidate = origin.offset(x, y, z);
                    if (!this.isCrimsonFungusRepellent(this.level().getBlockState(candidate))) {
                        continue;
                    }
                    double distance = candidate.distSqr(origin);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearest = candidate.immutable();
                    }
                }
            }
        }
        return nearest;
    }

    private boolean isCrimsonFungusRepellent(BlockState state) {
        return state.is(Blocks.CRIMSON_FUNGUS) || state.is(Blocks.POTTED_CRIMSON_FUNGUS);
    }

    private Vec3 findFleeTargetFrom(BlockPos repellentPos) {
        Vec3 currentPos = this.position();
        Vec3 repellentCenter = Vec3.atCenterOf(repellentPos);
        Vec3 away = currentPos.subtract(repellentCenter);
        // When standing on the fungus centre there is no usable direction, so a random horizontal
        // one is used.
        if (away.lengthSqr() < 0.0001D) {
            away = new Vec3(this.random.nextDouble() - 0.5D, 0.0D, this.random.nextDouble() - 0.5D);
        }
        away = away.normalize();

        // Each of 8 tries picks a point 8 to 14 blocks away from the fungus, plus up to 2 blocks
        // of sideways jitter, dropped to the surface of that column. The first point the current
        // navigator can path to is returned.
        for (int attempt = 0; attempt < 8; attempt++) {
            double distance = 8.0D + this.random.nextDouble() * 6.0D;
            Vec3 candidate = currentPos.add(away.scale(distance)).add(
                    (this.random.nextDouble() - 0.5D) * 4.0D,
                    0.0D,
                    (this.random.nextDouble() - 0.5D) * 4.0D
            );
            BlockPos surfacePos = this.level().getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(candidate.x, this.getY(), candidate.z)
            );
            if (this.navigation.createPath(surfacePos, 0) != null) {
                return Vec3.atBottomCenterOf(surfacePos);
            }
        }

        return null;
    }

    /**
     * Out of water it behaves like the standard control. In water, a target above the enderman
     * adds a small upward nudge each tick. A move order steers toward the wanted point while
     * navigation is active; with no order, or with the path done, speed is set to 0.
     */
    private final class CoralMoveControl extends MoveControl {
        private CoralMoveControl() {
            super(OverhauledEndermanEntity.this);
        }

        @Override
        public void tick() {
            if (!OverhauledEndermanEntity.this.isInWater()) {
                super.tick();
                return;
            }

            LivingEntity target = OverhauledEndermanEntity.this.getTarget();
            if (target != null && target.getY() > OverhauledEndermanEntity.this.getY()) {
                OverhauledEndermanEntity.this.setDeltaMovement(OverhauledEndermanEntity.this.getDeltaMovement().add(0.0D, 0.002D, 0.0D));
            }

            if (this.operation == Operation.MOVE_TO && !OverhauledEndermanEntity.this.getNavigation().isDone()) {
                double deltaX = this.wantedX - OverhauledEndermanEntity.this.getX();
                double deltaY = this.wantedY - OverhauledEndermanEntity.this.getY();
                double deltaZ = this.wantedZ - OverhauledEndermanEntity.this.getZ();
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                deltaY /= distance;
                // atan2 gives radians and the constant converts them to degrees. Subtracting 90
                // turns the east-based angle into the game's yaw, and each tick's turn is limited
                // to 90 degrees.
                float targetYaw = (float) (Mth.atan2(deltaZ, deltaX) * 57.2957763671875D) - 90.0F;
                OverhauledEndermanEntity.this.setYRot(this.rotlerp(OverhauledEndermanEntity.this.getYRot(), targetYaw, 90.0F));
                OverhauledEndermanEntity.this.yBodyRot = OverhauledEndermanEntity.this.getYRot();
                float targetSpeed = (float) (this.speedModifier * OverhauledEndermanEntity.this.getAttributeValue(Attributes.MOVEMENT_SPEED));
                // Speed eases an eighth of the way toward the target speed each tick, then is
                // scaled by 15. Example: a 0.3 attribute and modifier 1 from a standstill give
                // 0.0375, or 0.5625 after scaling. That adds 0.5625 × deltaX × 0.005 to the x
                // velocity.
                float speed = Mth.lerp(0.125F, OverhauledEndermanEntity.this.getSpeed(), targetSpeed);
                OverhauledEndermanEntity.this.setSpeed(speed);
                speed *= 15.0F;
                OverhauledEndermanEntity.this.setDeltaMovement(OverhauledEndermanEntity.this.getDeltaMovement().add(
                        speed * deltaX * 0.005D,
                        speed * deltaY * 0.025D,
                        speed * deltaZ * 0.005D
                ));

                // While the enderman is angry, its horizontal velocity gets an extra 18% each
                // tick.
                if (OverhauledEndermanEntity.this.isCreepy()) {
                    OverhauledEndermanEntity.this.addDeltaMovement(new Vec3(
                            OverhauledEndermanEntity.this.getDeltaMovement().x * 0.18D,
                            0.0D,
                            OverhauledEndermanEntity.this.getDeltaMovement().z * 0.18D
                    ));
                }
            } else {
                OverhauledEndermanEntity.this.setSpeed(0.0F);
            }
        }
    }

    /**
     * Random swimming with an average gap of 40 ticks, disabled while the enderman is angry.
     */
    private final class CoralSwimGoal extends RandomSwimmingGoal {
        private CoralSwimGoal() {
            super(OverhauledEndermanEntity.this, 1.0D, 40);
        }

        @Override
        public boolean canUse() {
            return super.canUse() && !OverhauledEndermanEntity.this.isCreepy();
        }
    }

    /**
     * Claims only movement, so looking and targeting keep running while it flees. canUse does the
     * full scan and a path search each time it is polled. The goal starts only when a fungus lies
     * within 8 blocks horizontally and 4 vertically and a reachable flee point exists.
     */
    private final class AvoidCrimsonFungusGoal extends Goal {
        private static final int HORIZONTAL_RANGE = 8;
        private static final int VERTICAL_RANGE = 4;
        private static final double FLEE_SPEED = 1.2D;

        private BlockPos repellentPos;
        private Vec3 fleeTarget;

        private AvoidCrimsonFungusGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            this.repellentPos = OverhauledEndermanEntity.this.findNearestCrimsonFungus(HORIZONTAL_RANGE, VERTICAL_RANGE);
            if (this.repellentPos == null) {
                return false;
            }
            this.fleeTarget = OverhauledEndermanEntity.this.findFleeTargetFrom(this.repellentPos);
            return this.fleeTarget != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps running while the same fungus block is still there and the current path is
            // unfinished. Reaching the flee point ends the goal, after which canUse may pick it up
            // again.
            return this.repellentPos != null
                    && OverhauledEndermanEntity.this.isCrimsonFungusRepellent(OverhauledEndermanEntity.this.level().getBlockState(this.repellentPos))
                    && !OverhauledEndermanEntity.this.navigation.isDone();
        }

        @Override
        public void start() {
            this.moveAway();
        }

        @Override
        public void tick() {
            if (this.repellentPos == null) {
                return;
            }
            // Every 10 ticks it rescans and re-paths away from the newest nearest fungus. If none
            // is found, the stored position becomes null and canContinueToUse ends the goal.
            if (OverhauledEndermanEntity.this.tickCount % 10 == 0) {
                this.repellentPos = OverhauledEndermanEntity.this.findNearestCrimsonFungus(HORIZONTAL_RANGE, VERTICAL_RANGE);
                if (this.repellentPos != null) {
                    this.fleeTarget = OverhauledEndermanEntity.this.findFleeTargetFrom(this.repellentPos);
                    this.moveAway();
                }
            }
        }

        @Override
        public void stop() {
            this.repellentPos = null;
            this.fleeTarget = null;
        }

        private void moveAway() {
            if (this.fleeTarget == null) {
                return;
            }
            OverhauledEndermanEntity.this.navigation.moveTo(this.fleeTarget.x, this.fleeTarget.y, this.fleeTarget.z, FLEE_SPEED);
        }
    }

    private final class EndermanTakeBlockGoal extends Goal {
        @Override
        public boolean canUse() {
            // Runs only for a variant that can pick up blocks, carries nothing and has mob
            // griefing on. It then has a 1 in reducedTickDelay(20) chance each time it is checked.
            if (!OverhauledEndermanEntity.this.variant.canPickupBlocks()) {
                return false;
            }
            if (OverhauledEndermanEntity.this.getCarriedBlock() != null) {
                return false;
            }
            if (!OverhauledEndermanEntity.this.isMobGriefingEnabled()) {
                return false;
            }
            return OverhauledEndermanEntity.this.getRandom().nextInt(reducedTickDelay(20)) == 0;
        }

        @Override
        public void tick() {
            RandomSource randomSource = OverhauledEndermanEntity.this.getRandom();
            Level level = OverhauledEndermanEntity.this.level();
            // Samples one block within 2 blocks horizontally and up to 3 above the feet. A ray is
            // cast at that height from the centre of the enderman's column, and the block is taken
            // only if it is in the variant's carriable tag and is the first block the ray hits.
            int x = Mth.floor(OverhauledEndermanEntity.this.getX() - 2.0D + randomSource.nextDouble() * 4.0D);
            int y = Mth.floor(OverhauledEndermanEntity.this.getY() + randomSource.nextDouble() * 3.0D);
            int z = Mth.floor(OverhauledEndermanEntity.this.getZ() - 2.0D + randomSource.nextDouble() * 4.0D);
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);
            Vec3 from = new Vec3(OverhauledEndermanEntity.this.getBlockX() + 0.5D, y + 0.5D, OverhauledEndermanEntity.this.getBlockZ() + 0.5D);
            Vec3 to = new Vec3(x + 0.5D, y + 0.5D, z + 0.5D);
            BlockHitResult hitResult = level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, OverhauledEndermanEntity.this));
            if (state.is(OverhauledEndermanEntity.this.variant.carriableBlockTag()) && hitResult.getBlockPos().equals(pos)) {
                level.removeBlock(pos, false);
                level.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(OverhauledEndermanEntity.this, state));
                // The default state is stored, so block properties are dropped on pickup.
                OverhauledEndermanEntity.this.setCarriedBlock(state.getBlock().defaultBlockState());
            }
        }
    }

    private final class EndermanLeaveBlockGoal extends Goal {
        @Override
        public boolean canUse() {
            // Uses the same gate as taking a block, with a much rarer 1 in reducedTickDelay(2000)
            // chance.
            if (!OverhauledEndermanEntity.this.variant.canPickupBlocks()) {
                return false;
            }
            if (OverhauledEndermanEntity.this.getCarriedBlock() == null) {
                return false;
            }
            if (!OverhauledEndermanEntity.this.isMobGriefingEnabled()) {
                return false;
            }
            return OverhauledEndermanEntity.this.getRandom().nextInt(reducedTickDelay(2000)) == 0;
        }

        @Override
        public void tick() {
            RandomSource randomSource = OverhauledEndermanEntity.this.getRandom();
            Level level = OverhauledEndermanEntity.this.level();
            // The target cell lies within one block horizontally and up to 2 blocks above the
            // feet.
            int x = Mth.floor(OverhauledEndermanEntity.this.getX() - 1.0D + randomSource.nextDouble() * 2.0D);
            int y = Mth.floor(OverhauledEndermanEntity.this.getY() + randomSource.nextDouble() * 2.0D);
            int z = Mth.floor(OverhauledEndermanEntity.this.getZ() - 1.0D + randomSource.nextDouble() * 2.0D);
            BlockPos pos = new BlockPos(x, y, z);
            BlockState destinationState = level.getBlockState(pos);
            BlockPos belowPos = pos.below();
            BlockState belowState = level.getBlockState(belowPos);
            BlockState carriedState = OverhauledEndermanEntity.this.getCarriedBlock();
            // Guards against the carried block being cleared between canUse and this tick.
            if (carriedState == null) {
                return;
            }

            // The carried state is first adjusted to its neighbours at the target, then tested for
            // placement.
            carriedState = Block.updateFromNeighbourShapes(carriedState, level, pos);
            if (this.canPlaceBlock(level, pos, carriedState, destinationState, belowState, belowPos)) {
                level.setBlock(pos, carriedState, Block.UPDATE_ALL);
                level.gameEvent(GameEvent.BLOCK_PLACE, pos, GameEvent.Context.of(OverhauledEndermanEntity.this, carriedState));
                OverhauledEndermanEntity.this.setCarriedBlock(null);
            }
        }

        private boolean canPlaceBlock(Level level, BlockPos destinationPos, BlockState carriedState, BlockState destinationState, BlockState belowDestinationState, BlockPos belowDestinationPos) {
            // Placement needs air at the target and a full-collision, non-air block below that is
            // not bedrock. The state must be able to survive there, and no other entity may be in
            // the target cube; the enderman itself is excluded from that check.
            return destinationState.isAir()
                    && !belowDestinationState.isAir()
                    && !belowDestinationState.is(Blocks.BEDROCK)
                    && belowDestinationState.isCollisionShapeFullBlock(level, belowDestinationPos)
                    && carriedState.canSurvive(level, destinationPos)
                    && level.getEntities(OverhauledEndermanEntity.this, AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(destinationPos))).isEmpty();
        }
    }

    /**
     * Claims movement and jumping, so walking goals stop while a player stares. start halts the
     * current path, and tick keeps the head turned toward the player's eyes.
     */
    private final class EndermanFreezeWhenLookedAtGoal extends Goal {
        private LivingEntity target;

        private EndermanFreezeWhenLookedAtGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            this.target = OverhauledEndermanEntity.this.getTarget();
            if (this.target instanceof Player player) {
                // Only a player target counts, and its squared distance is checked against
                // visionRange before the gaze test.
                double distance = this.target.distanceToSqr(OverhauledEndermanEntity.this);
                if (distance <= OverhauledEndermanEntity.this.variant.visionRange()) {
                    return OverhauledEndermanEntity.this.isVariantPlayerLookingAtMe(player);
                }
            }
            return false;
        }

        @Override
        public void start() {
            OverhauledEndermanEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (this.target != null) {
                OverhauledEndermanEntity.this.getLookControl().setLookAt(this.target.getX(), this.target.getEyeY(), this.target.getZ());
            }
        }
    }

    /**
     * Two-stage targeting. canUse finds the nearest player who angers this enderman and holds them
     * as pending; after a short delay, tick promotes them to the real target. Once a target is
     * set, the goal also handles stare and pursuit teleports.
     */
    private final class EndermanLookForPlayerGoal extends NearestAttackableTargetGoal<Player> {
        private Player pendingTarget;
        private int aggroTime;
        private int teleportTime;
        private final TargetingConditions startAggroTargetConditions;
        /**
         * Once a player is the target, line of sight is no longer required, so anger persists
         * through walls.
         */
        private final TargetingConditions continueAggroTargetConditions = TargetingConditions.forCombat().ignoreLineOfSight();
        private final TargetingConditions.Selector isAngerInducing;

        private EndermanLookForPlayerGoal(TargetingConditions.Selector selector) {
            super(OverhauledEndermanEntity.this, Player.class, 10, false, false, selector);
            // A player provokes by eye contact or by the supplied selector, but never while riding
            // this enderman directly or indirectly.
            this.isAngerInducing = (entity, level) -> entity instanceof Player player
                    && ((OverhauledEndermanEntity.this.isVariantPlayerLookingAtMe(player) || selector.test(entity, level))
                    && !OverhauledEndermanEntity.this.hasIndirectPassenger(entity));
            this.startAggroTargetConditions = TargetingConditions.forCombat().range(this.getFollowDistance()).selector(this.isAngerInducing);
        }

        @Override
        public boolean canUse() {
            if (OverhauledEndermanEntity.this.level() instanceof ServerLevel serverLevel) {
                this.pendingTarget = serverLevel.getNearestPlayer(
                        OverhauledEndermanEntity.this.getX(),
                        OverhauledEndermanEntity.this.getEyeY(),
                        OverhauledEndermanEntity.this.getZ(),
                        this.getFollowDistance(),
                        entity -> entity instanceof Player player && this.isAngerInducing.test(player, serverLevel)
                );
                return this.pendingTarget != null
                        && this.startAggroTargetConditions.test(serverLevel, OverhauledEndermanEntity.this, this.pendingTarget);
            }
            return false;
        }

        @Override
        public void start() {
            // Five ticks, adjusted to the goal tick rate, pass before the pending player becomes
            // the target. setBeingStaredAt marks the enderman at the moment the goal starts.
            this.aggroTime = this.adjustedTickDelay(5);
            this.teleportTime = 0;
            OverhauledEndermanEntity.this.setBeingStaredAt();
        }

        @Override
        public void stop() {
            this.pendingTarget = null;
            super.stop();
        }

        @Override
        public boolean canContinueToUse() {
            if (OverhauledEndermanEntity.this.level() instanceof ServerLevel serverLevel) {
                // While a player is pending, the goal lasts only as long as that player still
                // provokes. The enderman turns to face them on each check.
                if (this.pendingTarget != null) {
                    if (!this.isAngerInducing.test(this.pendingTarget, serverLevel)) {
                        return false;
                    }
                    OverhauledEndermanEntity.this.lookAt(this.pendingTarget, 10.0F, 10.0F);
                    return true;
                }
                if (this.target != null) {
                    if (OverhauledEndermanEntity.this.hasIndirectPassenger(this.target)) {
                        return false;
                    }
                    if (this.continueAggroTargetConditions.test(serverLevel, OverhauledEndermanEntity.this, this.target)) {
                        return true;
                    }
                }
                return super.canContinueToUse();
            }
            return false;
        }

        @Override
        public void tick() {
            // Clears the goal's own target when the mob's target was removed elsewhere, for
            // example by crystal appeasement.
            if (OverhauledEndermanEntity.this.getTarget() == null) {
                super.setTarget(null);
            }

            if (this.pendingTarget != null) {
                // When the countdown ends, the pending player becomes the target and super.start
                // hands it to the mob.
                if (--this.aggroTime <= 0) {
                    this.target = this.pendingTarget;
                    this.pendingTarget = null;
                    super.start();
                }
                return;
            }

            // With a player target and not riding anything, the enderman either escapes at close
            // range when stared at or teleports in pursuit when not. A successful jump resets
            // teleportTime in both branches.
            if (this.target instanceof Player player && !OverhauledEndermanEntity.this.isPassenger()) {
                double distanceToTarget = player.distanceToSqr(OverhauledEndermanEntity.this);
                // CRYSTAL never teleports from this goal, at any distance.
                if (OverhauledEndermanEntity.this.variant == OverhauledEndermanVariant.CRYSTAL) {
                    super.tick();
                    return;
                }
                if (OverhauledEndermanEntity.this.isVariantPlayerLookingAtMe(player)) {
                    int closeRangeTeleportDelay = OverhauledEndermanEntity.this.variant.closeRangeStareTeleportDelayTicks();
                    // Stared at from under 4 blocks (squared distance 16): with a non-positive
                    // delay the enderman teleports away at once; otherwise teleportTime must first
                    // reach the delay. teleportTime grows only on ticks where this expression
                    // reaches it. At 4 blocks or more the counter resets.
                    if (distanceToTarget < 16.0
                            && (closeRangeTeleportDelay <= 0 || this.teleportTime++ >= this.adjustedTickDelay(closeRangeTeleportDelay))
                            && OverhauledEndermanEntity.this.teleport()) {
                        this.teleportTime = 0;
                    } else if (distanceToTarget >= 16.0) {
                        this.teleportTime = 0;
                    }
                } else if (distanceToTarget > this.pursuitTeleportThreshold()
                        && this.teleportTime++ >= this.adjustedTickDelay(OverhauledEndermanEntity.this.variant.pursuitTeleportDelayTicks())
                        && OverhauledEndermanEntity.this.teleportTowards(player)) {
                    // Not stared at and beyond the pursuit threshold: once teleportTime passes the
                    // variant's pursuit delay, a successful jump toward the player resets the
                    // count.
                    this.teleportTime = 0;
                } else if (distanceToTarget <= 16.0 || distanceToTarget <= this.pursuitTeleportThreshold()) {
                    // Within range the counter resets, so the pursuit delay starts over if the
                    // player moves away again.
                    this.teleportTime = 0;
                }
            }

            super.tick();
        }

        private double pursuitTeleportThreshold() {
            // tick compares this value with squared distances. CRYSTAL squares visionRange; other
            // variants use visionRange as it is.
            if (OverhauledEndermanEntity.this.variant == OverhauledEndermanVariant.CRYSTAL) {
                double visionRange = OverhauledEndermanEntity.this.variant.visionRange();
                return visionRange * visionRange;
            }

            return OverhauledEndermanEntity.this.variant.visionRange();
        }
    }

    /**
     * Summon cycle. The first cast can start from tick 400, and each later one 400 ticks after the
     * previous start. While running, the enderman stands still for 28 ticks with POSSESSING on;
     * stop then rallies nearby endermen to its target and fires three shulker bullets.
     */
    private final class EndIslandsSummonProjectileGoal extends Goal {
        private int summonTicks;
        private int nextAttackTickCount = 400;

        @Override
        public boolean canUse() {
            LivingEntity target = OverhauledEndermanEntity.this.getTarget();
            if (target == null || !target.isAlive()) {
                return false;
            }
            // A POSSESSING flag still set while the goal is idle, left when stop returned early,
            // is cleared here. The next attack is scheduled 400 ticks after the last start, so
            // tickCount + 500 already reaches it and the cast restarts at once.
            if (OverhauledEndermanEntity.this.isPossessing()) {
                if (OverhauledEndermanEntity.this.tickCount + 500 >= this.nextAttackTickCount) {
                    OverhauledEndermanEntity.this.entityData.set(POSSESSING, false);
                    return true;
                }
                return false;
            }
            return OverhauledEndermanEntity.this.tickCount >= this.nextAttackTickCount;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = OverhauledEndermanEntity.this.getTarget();
            return target != null && target.isAlive() && this.summonTicks > 0;
        }

        @Override
        public void start() {
            OverhauledEndermanEntity.this.entityData.set(POSSESSING, true);
            this.nextAttackTickCount = OverhauledEndermanEntity.this.tickCount + 400;
            this.summonTicks = 28;
        }

        @Override
        public void stop() {
            LivingEntity target = OverhauledEndermanEntity.this.getTarget();
            if (target == null) {
                return;
            }
            OverhauledEndermanEntity.this.entityData.set(POSSESSING, false);
            // Every EnderMan within 15 blocks of this one's box is given the same target;
            // getEntities excludes this enderman itself.
            OverhauledEndermanEntity.this.level().getEntities(
                            OverhauledEndermanEntity.this,
                            OverhauledEndermanEntity.this.getBoundingBox().inflate(15.0D)
                    )
                    .stream()
                    .filter(entity -> entity instanceof EnderMan)
                    .forEach(entity -> ((EnderMan) entity).setTarget(target));
            OverhauledEndermanEntity.this.playSound(SoundEvents.SHULKER_SHOOT, 1.0F, 1.0F);
            OverhauledEndermanEntity.this.spawnProjectiles(target);
            OverhauledEndermanEntity.this.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 1.0F);
        }

        @Override
        public void tick() {
            // Stopping navigation on every tick keeps the enderman in place for the whole cast.
            this.summonTicks--;
            OverhauledEndermanEntity.this.navigation.stop();
        }
    }
}
