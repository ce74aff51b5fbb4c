/*
 * Defines a tameable flying mob whose goals steer it between following its owner, resting over
 * spots with zero block light and shaking berries off cave vines. Cooldown counters are counted
 * down on the server in tick(), checked by each goal's canUse and reset by goal code, so every
 * activity waits a random number of seconds between runs. The chosen dark spot and vine positions
 * are set when a goal is chosen and cleared when it stops. A synced byte of flags holds the grumpy
 * state, which the dark spot goal sets while it is at its spot and which freezes path following.
 * Glow berries drive taming, healing, breeding and loot pickup.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModSounds;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tameable flying animal; its movement, look control, navigation and goal set are all replaced so
 * that sitting and grumpiness can halt motion at several levels.
 */
public class GlareEntity extends TamableAnimal {
    public static final float ADULT_SCALE = 0.8F;
    public static final float BABY_SCALE = 0.4F;
    private static final double MOVEMENT_SPEED = 0.1;
    /**
     * Bit in GLARE_FLAGS for the grumpy state; setGrumpy and isGrumpy use the same value 1 as a
     * literal.
     */
    private static final int GRUMPY_FLAG = 1;
    /**
     * Matches the literal 200 in DarkSpotGoal.canContinueToUse: 200 ticks, ten seconds of
     * grumpiness at a reached spot.
     */
    private static final int MAX_GRUMPY_TICKS = 200;
    private static final int MAX_SHAKING_TICKS = 200;
    /**
     * Added to the hitbox on every axis when the base mob looks for items to pick up, so berries
     * up to one block beyond the hitbox count.
     */
    private static final Vec3i ITEM_PICKUP_RANGE_EXPANDER = new Vec3i(1, 1, 1);
    /**
     * Same value as the literal 5 in canSpawn, where brightness must be strictly above it.
     */
    public static final int LIGHT_THRESHOLD = 5;
    /**
     * Applied again in pickUpItem so that only live glow berry entities without a pickup delay are
     * eaten, even if the base pickup scan offers others.
     */
    private static final Predicate<ItemEntity> PICKABLE_FOOD_FILTER = (entity) -> {
        return entity.isAlive() && !entity.hasPickUpDelay() && entity.getItem().is(Items.GLOW_BERRIES);
    };
    /**
     * Synced byte of bit flags, defined in the static block at the end of the class and registered
     * with 0 in defineSynchedData.
     */
    private static final EntityDataAccessor<Byte> GLARE_FLAGS;
    /**
     * Ticks left before DarkSpotGoal may start again; 0 or less means ready.
     */
    private int darkSpotCooldown;
    /**
     * Ticks left before GlowBerryHarvestGoal may start again.
     */
    private int glowBerryCooldown;
    /**
     * Ticks left before loot pickup is allowed again; canPickUpLoot checks it.
     */
    private int itemPickupCooldown;
    /**
     * Ticks spent at a reached dark spot; drives sound timing and the 200 tick limit, and is
     * zeroed whenever the grumpy flag is cleared.
     */
    private int grumpyTicks;
    /**
     * Only its zero value matters: the monster glow is applied on the first tick at a reached spot
     * and not again until setGrumpy(false) zeroes it.
     */
    private int darkSpotLookTicks;
    /**
     * Ticks spent within reach of the chosen vine; harvesting may only happen after it passes 100.
     */
    private int shakeTicks;
    public static final int MIN_EYE_ANIMATION_TICK_AMOUNT = 10;
    @Nullable
    private BlockPos darkSpotPos;
    @Nullable
    private BlockPos glowBerryPos;
    /**
     * Random aim for the eyes, changed now and then in updateEyesPositionOffset.
     */
    private Vec2 targetEyesPositionOffset;
    /**
     * Eased toward the target each tick and exposed through getEyesPositionOffset.
     */
    private Vec2 currentEyesPositionOffset;

    /**
     * Malus -1 marks water, lava, cocoa and fences as impassable for path planning, while 16 makes
     * water edges costly but usable.
     */
    public GlareEntity(EntityType<? extends GlareEntity> type, Level level) {
        super(type, level);
        this.targetEyesPositionOffset = Vec2.ZERO;
        this.currentEyesPositionOffset = Vec2.ZERO;
        // Starts untamed; with the false second argument applyTamingSideEffects is not run here,
        // so max health stays at the attribute value of 10.
        this.setTame(false, false);
        this.moveControl = new GlareMoveControl(this, 24, true);
        this.lookControl = new GlareLookControl(this);
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.LAVA, -1.0F);
        this.setPathfindingMalus(PathType.WATER_BORDER, 16.0F);
        this.setPathfindingMalus(PathType.COCOA, -1.0F);
        this.setPathfindingMalus(PathType.FENCE, -1.0F);
        this.setCanPickUpLoot(true);
    }
    
    /**
     * Max health 10 here is the untamed value; applyTamingSideEffects switches it between 10 and
     * 30.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FLYING_SPEED, 0.1).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.TEMPT_RANGE, 10.0).add(Attributes.FOLLOW_RANGE, 48.0);
    }
    
    /**
     * All four checks must hold. Example: a position at y 40 under a cave roof, above a moss
     * block, with raw brightness 7 passes; the same spot with brightness 5 fails because the test
     * is strictly greater than 5.
     */
    public static boolean canSpawn(EntityType<GlareEntity> glareEntityEntityType, ServerLevelAccessor serverLevelAccessor, EntitySpawnReason reason, BlockPos blockPos, RandomSource randomSource) {
        BlockState belowState = serverLevelAccessor.getBlockState(blockPos.below());
        boolean belowSurfaceLevel = blockPos.getY() < 63;
        boolean skyHidden = !serverLevelAccessor.canSeeSky(blockPos);
        boolean lightEnough = serverLevelAccessor.getMaxLocalRawBrightness(blockPos, 0) > 5;
        boolean relatedBlock = belowState.is(Blocks.MOSS_BLOCK) || belowState.is(Blocks.MOSS_CARPET) || belowState.is(Blocks.AZALEA) || belowState.is(Blocks.FLOWERING_AZALEA) || belowState.is(Blocks.SHORT_GRASS) || belowState.is(Blocks.TALL_GRASS) || belowState.is(Blocks.SMALL_DRIPLEAF) || belowState.is(Blocks.BIG_DRIPLEAF) || belowState.is(Blocks.CLAY);
        return belowSurfaceLevel && relatedBlock && skyHidden && lightEnough;
    }
    
    /**
     * Gives a freshly spawned glare random cooldowns; left at 0 the dark spot and berry goals
     * could start on the first tick. Dark spot waits 400 to 800 ticks, berries 600 to 1200, pickup
     * 20 to 200.
     */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        this.darkSpotCooldown = this.randomBetweenSeconds(20, 40);
        this.glowBerryCooldown = this.randomBetweenSeconds(30, 60);
        this.itemPickupCooldown = this.randomBetweenSeconds(1, 10);
        return super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
    }
    
    /**
     * Registering the flags with 0 means a new glare starts not grumpy.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GLARE_FLAGS, (byte) 0);
    }
    
    /**
     * Only the grumpy bit and the three cooldowns, in ticks, are written; chosen positions and
     * tick counters are not, so an interrupted goal starts over after loading.
     */
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Grumpy", this.isGrumpy());
        output.putInt("DarkSpotCooldown", this.darkSpotCooldown);
        output.putInt("GlowBerryCooldown", this.glowBerryCooldown);
        output.putInt("ItemPickupCooldown", this.itemPickupCooldown);
    }
    
    /**
     * Missing keys read as 0, so a glare loaded without these values may start each activity at
     * once; Math.max turns negative stored values into 0.
     */
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Grumpy is only kept up by a running dark spot goal, so it starts cleared after loading.
        this.setGrumpy(false);
        this.darkSpotCooldown = Math.max(0, input.getIntOr("DarkSpotCooldown", 0));
        this.glowBerryCooldown = Math.max(0, input.getIntOr("GlowBerryCooldown", 0));
        this.itemPickupCooldown = Math.max(0, input.getIntOr("ItemPickupCooldown", 0));
        // Eye offsets restart centred, since they are not saved.
        this.targetEyesPositionOffset = Vec2.ZERO;
        this.currentEyesPositionOffset = Vec2.ZERO;
    }
    
    /**
     * Lower numbers win; DarkSpotGoal, GlowBerryHarvestGoal and GlareFollowOwnerGoal all claim
     * MOVE, so a running dark spot search takes precedence over berries and over following the
     * owner.
     */
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new DarkSpotGoal());
        this.goalSelector.addGoal(2, new GlowBerryHarvestGoal());
        this.goalSelector.addGoal(3, new GlareFollowOwnerGoal());
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.25, (stack) -> stack.is(Items.GLOW_BERRIES), false));
        this.goalSelector.addGoal(5, new BreedGoal(this, 1.25));
        this.goalSelector.addGoal(6, new FollowParentGoal(this, 1.25));
        this.goalSelector.addGoal(7, new AvoidMonsterGoal());
        this.goalSelector.addGoal(8, new FlyingStrollGoal());
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));
    }
    
    /**
     * Runs on both sides, but healing and cooldowns only change on the server; the eye offset is
     * updated on both.
     */
    public void tick() {
        super.tick();
        // One point every 10 ticks, two points per second, for as long as the glare is alive.
        if (!this.level().isClientSide() && this.isAlive() && this.tickCount % 10 == 0) {
            this.heal(1.0F);
        }
        
        if (!this.level().isClientSide()) {
            // Counters stop at 0 rather than going negative, so the <= 0 checks in the goals stay
            // true until a goal sets a fresh value.
            if (this.darkSpotCooldown > 0) {
                this.darkSpotCooldown--;
            }
            if (this.glowBerryCooldown > 0) {
                this.glowBerryCooldown--;
            }
            if (this.itemPickupCooldown > 0) {
                this.itemPickupCooldown--;
            }

        }
        this.updateEyesPositionOffset();
    }
    
    /**
     * No gravity is added here. In water the push is 0.02 with 0.8 damping per tick, in lava 0.02
     * with 0.5; in air the push is getSpeed with 0.91 damping, so a speed of 0.1 left alone falls
     * to about 0.083 after two ticks.
     */
    public void travel(Vec3 travelVector) {
        if (this.isInWater()) {
            this.moveRelative(0.02F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.8F));
        } else if (this.isInLava()) {
            this.moveRelative(0.02F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.5));
        } else {
            this.moveRelative(this.getSpeed(), travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.91F));
        }
    }
    
    /**
     * Custom flying navigation whose destinations must rest on something solid and whose ticking
     * pauses while the glare sits or is grumpy.
     */
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level) {
            // Only positions above a non-air, non-liquid block count as stable, so paths end on
            // top of a floor rather than in open air or over water.
            public boolean isStableDestination(BlockPos pos) {
                return !this.level.getBlockState(pos.below()).isAir() && !this.level.getBlockState(pos.below()).liquid();
            }
            
            public void tick() {
                // Skipping super.tick leaves any current path in place but frozen; it resumes once
                // sitting and grumpiness both end.
                if (GlareEntity.this.isOrderedToSit() || GlareEntity.this.isGrumpy()) {
                    return;
                }
                super.tick();
            }
        };
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(false);
        return navigation;
    }
    
    protected Vec3i getPickupReach() {
        return ITEM_PICKUP_RANGE_EXPANDER;
    }
    
    /**
     * Only non-empty glow berry stacks are wanted; all other items are ignored by the loot pickup
     * scan.
     */
    public boolean wantsToPickUp(ServerLevel serverLevel, ItemStack itemStack) {
        return !itemStack.isEmpty() && itemStack.is(Items.GLOW_BERRIES);
    }
    
    /**
     * Pickup waits for the cooldown and for an empty main hand.
     */
    public boolean canPickUpLoot() {
        return this.itemPickupCooldown <= 0 && !this.isHoldingItem();
    }
    
    /**
     * Eats one berry from a picked up entity instead of storing it, so the main hand stays as it
     * was.
     */
    protected void pickUpItem(ServerLevel serverLevel, ItemEntity itemEntity) {
        if (!PICKABLE_FOOD_FILTER.test(itemEntity)) {
            return;
        }
        ItemStack stack = itemEntity.getItem();
        // Example: an entity holding 5 berries drops a new entity with 4 at the glare's position,
        // keeps 1 in the original stack, and that one is then eaten and discarded.
        if (stack.getCount() > 1) {
            ItemStack remainder = stack.copyWithCount(stack.getCount() - 1);
            this.dropItem(remainder);
            stack.setCount(1);
        }
        FoodProperties foodProperties = stack.get(DataComponents.FOOD);
        // Without a food component the heal falls back to 1 point before doubling, so 2 health; a
        // stack with nutrition 2 heals 4.
        float healAmount = foodProperties != null ? (float)foodProperties.nutrition() : 1.0F;
        this.heal(2.0F * healAmount);
        this.playEatSound(stack);
        this.spawnItemParticles(stack);
        // Next pickup is delayed 20 to 200 ticks.
        this.itemPickupCooldown = this.randomBetweenSeconds(1, 10);
        itemEntity.discard();
    }
    
    public void playAmbientSound() {
        // Very quiet ambient sound with pitch varying from 0.85 to 1.25.
        this.playSound(this.getAmbientSound(), 0.025F, 0.85F + this.random.nextFloat() * 0.4F);
    }

    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_GLARE_AMBIENT;
    }
    
    public void playGrumpinessSound() {
        this.playSound(ModSounds.ENTITY_GLARE_GRUMPINESS, 0.05F, 1.2F + this.random.nextFloat() * 0.1F);
    }
    
    public void playGrumpinessShortSound() {
        this.playSound(ModSounds.ENTITY_GLARE_GRUMPINESS_SHORT, 0.05F, 1.2F + this.random.nextFloat() * 0.1F);
    }
    
    public void playRustleSound() {
        this.playSound(ModSounds.ENTITY_GLARE_RUSTLE, 0.1F, 0.1F);
    }
    
    public void playShakeSound() {
        this.playSound(ModSounds.ENTITY_GLARE_SHAKE, 0.1F, 0.1F);
    }
    
    public SoundEvent getEatSound(ItemStack itemStack) {
        return ModSounds.ENTITY_GLARE_EAT;
    }
    
    public void playEatSound(ItemStack itemStack) {
        this.playSound(this.getEatSound(itemStack), 1.0F, 1.0F);
    }
    
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_GLARE_HURT;
    }
    
    protected void playHurtSound(DamageSource source) {
        // Setting the timer to minus one interval pushes the next ambient sound a full interval
        // away after being hurt.
        this.ambientSoundTime = -this.getAmbientSoundInterval();
        this.playSound(this.getHurtSound(source), 1.0F, 0.5F);
    }
    
    protected SoundEvent getDeathSound() {
        return ModSounds.ENTITY_GLARE_DEATH;
    }
    
    protected float getSoundVolume() {
        return 1.0F;
    }
    
    /**
     * Glow berries are tried in order: taming when untamed, healing when tamed and hurt, breeding
     * when tamed, at full health, at age 0 and able to fall in love. Anything else goes to the
     * base handler, and if that did not consume the action, the owner's click toggles sitting.
     */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        boolean interacted = false;
        if (itemStack.is(Items.GLOW_BERRIES)) {
            if (!this.isTame()) {
                interacted = this.tryTameWithGlowBerries(player, itemStack);
            } else if (this.getHealth() < this.getMaxHealth()) {
                interacted = this.tryHealWithGlowBerries(player, itemStack);
            } else if (this.getAge() == 0 && this.canFallInLove()) {
                interacted = this.tryBreedWithGlowBerries(player, hand, itemStack);
            }
        }
        if (interacted) {
            this.gameEvent(GameEvent.ENTITY_INTERACT, this);
            return InteractionResult.SUCCESS;
        }

        InteractionResult interactionResult = super.mobInteract(player, hand);
        if (this.isOwnedBy(player) && !interactionResult.consumesAction()) {
            // Example: the owner clicks with an empty hand on a standing glare; the base handler
            // does not consume it, so the glare is ordered to sit, navigation is stopped and
            // velocity zeroed so it halts at once.
            this.setOrderedToSit(!this.isOrderedToSit());
            if (this.isOrderedToSit()) {
                this.getNavigation().stop();
                this.setDeltaMovement(Vec3.ZERO);
            }
            return InteractionResult.SUCCESS;
        }
        return interactionResult;
    }
    
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(Items.GLOW_BERRIES);
    }
    
    /**
     * The child gets fresh random cooldowns like a natural spawn. It inherits the owner only from
     * this parent, and only if this parent is tame and its owner is loaded.
     */
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        GlareEntity child = ModEntities.GLARE.create(level, EntitySpawnReason.BREEDING);
        // Entity creation can return null, in which case null is returned as the offspring.
        if (child != null) {
            child.darkSpotCooldown = child.randomBetweenSeconds(20, 40);
            child.glowBerryCooldown = child.randomBetweenSeconds(30, 60);
            child.itemPickupCooldown = child.randomBetweenSeconds(1, 10);
            if (this.isTame() && this.getOwner() != null) {
                child.setOwner(this.getOwner());
                child.setTame(true, true);
            }
        }
        return child;
    }
    
    /**
     * Mating needs two different glares, both tame and both in love; the partner must not be in
     * the sitting pose.
     */
    public boolean canMate(Animal other) {
        if (other == this || !this.isTame() || !(other instanceof GlareEntity glare)) {
            return false;
        }
        if (!glare.isTame() || glare.isInSittingPose()) {
            return false;
        }
        return this.isInLove() && glare.isInLove();
    }

    /**
     * Any damage clears the sit order and stops navigation before the damage is applied, so a hurt
     * glare can move again.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!level.isClientSide()) {
            this.setOrderedToSit(false);
            this.getNavigation().stop();
        }
        return super.hurtServer(level, source, amount);
    }
    
    /**
     * Left empty so the glare makes no step sounds.
     */
    protected void playStepSound(BlockPos pos, BlockState state) {
    }
    
    /**
     * Left empty so the glare never takes fall damage.
     */
    protected void checkFallDamage(double heightDifference, boolean onGround, BlockState landedState, BlockPos landedPosition) {
    }
    
    /**
     * Gives only a 0.01 upward nudge per call in a liquid.
     */
    protected void jumpInLiquid(TagKey<Fluid> tagKey) {
        this.setDeltaMovement(this.getDeltaMovement().add(0.0, 0.01, 0.0));
    }
    
    public boolean canBeLeashed() {
        return !this.isLeashed();
    }
    
    /**
     * Babies move at half the adult speed; travel uses this as the push in air.
     */
    public float getSpeed() {
        return this.isBaby() ? 0.05F : 0.1F;
    }
    
    public boolean isHoldingItem() {
        return !this.getItemInHand(InteractionHand.MAIN_HAND).isEmpty();
    }
    
    public Vec2 getEyesPositionOffset() {
        return this.currentEyesPositionOffset;
    }
    
    /**
     * Counts as flying whenever it is not on the ground.
     */
    public boolean isFlying() {
        return !this.onGround();
    }
    
    /**
     * Only block light is checked; sky light is ignored, so a spot under an open night sky with no
     * light sources counts as dark.
     */
    public boolean isDarkSpotDark(BlockPos pos) {
        return this.level().getBrightness(LightLayer.BLOCK, pos) == 0;
    }
    
    public boolean canEatGlowBerriesAt(BlockPos pos) {
        BlockState blockState = this.level().getBlockState(pos);
        return CaveVines.hasGlowBerries(blockState);
    }
    
    /**
     * Sitting is read from the pose rather than the order flag; setOrderedToSit keeps both equal.
     */
    public boolean isOrderedToSit() {
        return this.isInSittingPose();
    }
    
    /**
     * Sets the order and the pose together so isOrderedToSit, which reads the pose, matches the
     * order.
     */
    public void setOrderedToSit(boolean sitting) {
        super.setOrderedToSit(sitting);
        super.setInSittingPose(sitting);
    }
    
    /**
     * Clearing grumpiness also zeroes the grumpy and look counters, so the next visit to a spot
     * starts its sounds and glow from the beginning.
     */
    public void setGrumpy(boolean grumpy) {
        this.setGlareFlag(1, grumpy);
        if (!grumpy) {
            this.grumpyTicks = 0;
            this.darkSpotLookTicks = 0;
        }
    }
    
    public boolean isGrumpy() {
        return this.hasGlareFlag(1);
    }
    
    /**
     * Event 7 shows hearts and 6 shows smoke, matching what tryTameWithGlowBerries broadcasts;
     * both are handled here and not passed to the base class.
     */
    public void handleEntityEvent(byte id) {
        if (id == 7) {
            this.spawnTamingParticles(true);
            return;
        }

        if (id == 6) {
            this.spawnTamingParticles(false);
            return;
        }
        super.handleEntityEvent(id);
    }
    
    /**
     * A tamed glare gets max health 30 and is healed to full; untaming sets max health back to 10.
     */
    protected void applyTamingSideEffects() {
        AttributeInstance maxHealth = this.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }
        if (this.isTame()) {
            maxHealth.setBaseValue(30.0);
            this.setHealth(this.getMaxHealth());
        } else {
            maxHealth.setBaseValue(10.0);
        }
    }
    
    /**
     * Tests whether any bit of the mask is set in the synced flags.
     */
    private boolean hasGlareFlag(int bitmask) {
        return (this.entityData.get(GLARE_FLAGS) & bitmask) != 0;
    }
    
    /**
     * Example: flags 0b01 with mask 1 and false becomes 0b00; with true it stays 0b01. Writing
     * through entityData sends the change to clients.
     */
    private void setGlareFlag(int bitmask, boolean value) {
        byte flags = this.entityData.get(GLARE_FLAGS);
        if (value) {
            this.entityData.set(GLARE_FLAGS, (byte)(flags | bitmask));
        } else {
            this.entityData.set(GLARE_FLAGS, (byte)(flags & ~bitmask));
        }
    }
    
    /**
     * On the client this returns true without healing so both sides report success; on the server
     * a stack without a food component makes it fail.
     */
    private boolean tryHealWithGlowBerries(Player player, ItemStack itemStack) {
        if (this.getHealth() >= this.getMaxHealth()) {
            return false;
        }
        if (this.level() instanceof ServerLevel) {
            FoodProperties foodProperties = itemStack.get(DataComponents.FOOD);
            if (foodProperties == null) {
                return false;
            }
            // Heals twice the nutrition, so nutrition 2 restores 4 health.
            this.heal(2.0F * (float)foodProperties.nutrition());
            this.playEatSound(itemStack);
            if (!player.hasInfiniteMaterials()) {
                itemStack.shrink(1);
            }
            // Particles use the stack after shrinking; if it was the last berry the stack may be
            // empty by then.
            this.spawnItemParticles(itemStack);
        }
        return true;
    }
    
    /**
     * The berry is used up whether or not taming works; success is one chance in three.
     */
    private boolean tryTameWithGlowBerries(Player player, ItemStack itemStack) {
        if (!(this.level() instanceof ServerLevel)) {
            return true;
        }
        if (!player.hasInfiniteMaterials()) {
            itemStack.shrink(1);
        }
        this.playEatSound(itemStack);
        if (this.random.nextInt(3) == 0) {
            this.tame(player);
            // Event 7 is handled in handleEntityEvent to show hearts, 6 to show smoke.
            this.level().broadcastEntityEvent(this, (byte)7);
        } else {
            this.level().broadcastEntityEvent(this, (byte)6);
        }
        return true;
    }
    
    private boolean tryBreedWithGlowBerries(Player player, InteractionHand hand, ItemStack itemStack) {
        if (!(this.level() instanceof ServerLevel)) {
            return true;
        }
        // Feeding for breeding also stands the glare up.
        this.setOrderedToSit(false);
        this.usePlayerItem(player, hand, itemStack);
        this.setInLove(player);
        this.playEatingSound();
        return true;
    }
    
    /**
     * Runs on the client from handleEntityEvent; adds seven particles with small random velocities
     * around the body.
     */
    protected void spawnTamingParticles(boolean success) {
        ParticleOptions particle = success ? ParticleTypes.HEART : ParticleTypes.SMOKE;
        for(int i = 0; i < 7; ++i) {
            double xSpeed = this.random.nextGaussian() * 0.02;
            double ySpeed = this.random.nextGaussian() * 0.02;
            double zSpeed = this.random.nextGaussian() * 0.02;
            this.level().addParticle(particle, this.getRandomX(1.0), this.getRandomY() + 0.5, this.getRandomZ(1.0), xSpeed, ySpeed, zSpeed);
        }
    }
    
    /**
     * Sends seven item particles from the server; with a count of 0 each packet uses the given x,
     * y and z values as the particle's motion, scaled by 1.0.
     */
    private void spawnItemParticles(ItemStack stack) {
        ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, stack.getItem());
        for(int i = 0; i < 7; ++i) {
            double xSpeed = this.random.nextGaussian() * 0.02;
            double ySpeed = this.random.nextGaussian() * 0.02;
            double zSpeed = this.random.nextGaussian() * 0.02;
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(particle, this.getRandomX(1.0), this.getRandomY() + 0.5, this.getRandomZ(1.0), 0, xSpeed, ySpeed, zSpeed, 1.0);
            }
        }
    }
    
    /**
     * Every 10th tick there is a one in three chance of a new target with x in [-0.5, 0.5) and y
     * in [-0.4, 0.4). The current value then moves 20 percent of the remaining gap per tick: from
     * 0 toward 0.5 it goes 0.1, 0.18, 0.244.
     */
    private void updateEyesPositionOffset() {
        if (this.tickCount % 10 == 0 && this.getRandom().nextInt(3) == 0) {
            this.targetEyesPositionOffset = new Vec2(-0.5F + this.getRandom().nextFloat(), -0.4F + this.getRandom().nextFloat() * 0.8F);
        }
        this.currentEyesPositionOffset = new Vec2(Mth.lerp(0.2F, this.currentEyesPositionOffset.x, this.targetEyesPositionOffset.x), Mth.lerp(0.2F, this.currentEyesPositionOffset.y, this.targetEyesPositionOffset.y));
    }
    
    /**
     * Every Monster whose bounds touch a box 24 blocks larger than the glare's on each side glows
     * for 200 ticks.
     */
    private void applyGlowToNearbyHostiles() {
        List<Monster> hostileEntities = this.level().getEntitiesOfClass(Monster.class, this.getBoundingBox().inflate(24.0));
        for (Monster hostile : hostileEntities) {
            hostile.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200));
        }
    }
    
    private void dropItem(ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(this.level(), this.getX(), this.getY(), this.getZ(), stack);
        this.level().addFreshEntity(itemEntity);
    }
    
    /**
     * Returns ticks. Example: (20, 40) draws nextInt(21), a value from 0 to 20, giving 20 to 40
     * seconds, 400 to 800 ticks.
     */
    private int randomBetweenSeconds(int minSeconds, int maxSeconds) {
        return 20 * (minSeconds + this.random.nextInt(maxSeconds - minSeconds + 1));
    }
    
    /**
     * Only tame adults that are free to move search, and only when it is not bright outside or the
     * sky cannot be seen from their block.
     */
    private boolean canSearchDarkSpot() {
        if (this.isLeashed() || this.isOrderedToSit() || this.isPassenger() || this.isBaby() || !this.isTame()) {
            return false;
        }
        return !this.level().isBrightOutside() || !this.level().canSeeSky(this.blockPosition());
    }
    
    /**
     * Returns false on the client and when the mobGriefing rule is off.
     */
    private boolean canMobGrief() {
        return this.level() instanceof ServerLevel serverLevel && serverLevel.getGameRules().get(GameRules.MOB_GRIEFING);
    }
    
    /**
     * Despite the random in its name, the search is deterministic and returns the nearest match.
     * It casts the level to ServerLevel, so it must only be called on the server side.
     */
    @Nullable
    private BlockPos findRandomDarkSpot() {
        ServerLevel level = (ServerLevel) this.level();
        BlockPos origin = this.blockPosition();

        // Offsets alternate 0, 1, -1, 2, -2, ... so positions closer to the origin are checked first
        for (int yOffset = 0; yOffset <= 16; yOffset = yOffset > 0 ? -yOffset : 1 - yOffset) {
            // Rings of growing radius are scanned so nearer horizontal positions come before
            // farther ones at each height.
            for (int radius = 0; radius < 16; ++radius) {
                // x runs 0, 1, -1, ... up to radius and -radius.
                for (int xOffset = 0; xOffset <= radius; xOffset = xOffset > 0 ? -xOffset : 1 - xOffset) {
                    // When x lies strictly inside the ring, z starts at radius so only the ring's
                    // edge is visited. Example radius 1: x 0 gives z 1 and -1, x 1 and -1 give z
                    // 0, 1 and -1, eight positions in all.
                    for (int zOffset = xOffset < radius && xOffset > -radius ? radius : 0; zOffset <= radius; zOffset = zOffset > 0 ? -zOffset : 1 - zOffset) {
                        // The minus one makes the first layer the block just below the glare's own
                        // block.
                        BlockPos candidate = origin.offset(xOffset, yOffset - 1, zOffset);
                        // The distance check trims ring corners to a 16 block sphere; the
                        // candidate needs zero block light, a floor the glare can stand on, and
                        // two empty blocks of headroom.
                        if (origin.closerThan(candidate, 16.0)
                                && this.level().getBrightness(LightLayer.BLOCK, candidate) == 0
                                && level.getBlockState(candidate.below()).entityCanStandOn(level, candidate, this)
                                && level.isEmptyBlock(candidate)
                                && level.isEmptyBlock(candidate.above())) {
                            // A stored copy keeps the target fixed if the candidate is a mutable
                            // position.
                            return candidate.immutable();
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Collects every vine with berries within 16 blocks horizontally and 8 vertically, then picks
     * one uniformly at random; this differs from findRandomDarkSpot, which takes the nearest.
     */
    @Nullable
    private BlockPos findGlowBerriesPos() {
        BlockPos origin = this.blockPosition();
        // immutable() before collecting keeps each listed position fixed even if the stream hands
        // out a reused mutable position.
        List<BlockPos> matches = BlockPos.withinManhattanStream(origin, 16, 8, 16)
                .filter(this::canEatGlowBerriesAt)
                .map(BlockPos::immutable)
                .toList();
        
        if (matches.isEmpty()) {
            return null;
        }
        return matches.get(this.random.nextInt(matches.size()));
    }
    
    static {
        GLARE_FLAGS = SynchedEntityData.defineId(GlareEntity.class, EntityDataSerializers.BYTE);
    }
    
    /**
     * Returning true makes the base look control level the pitch at the start of each tick before
     * any look target is applied.
     */
    private static final class GlareLookControl extends LookControl {
        private GlareLookControl(Mob mob) {
            super(mob);
        }
        
        protected boolean resetXRotOnTick() {
            return true;
        }
    }
    
    /**
     * Skips the whole flying move update while sitting, so the glare does not drift toward a
     * wanted position.
     */
    private static final class GlareMoveControl extends FlyingMoveControl {
        private GlareMoveControl(Mob mob, int maxPitchChange, boolean noGravity) {
            super(mob, maxPitchChange, noGravity);
        }
        
        public void tick() {
            if (((GlareEntity)this.mob).isOrderedToSit()) {
                return;
            }
            super.tick();
        }
    }
    
    /**
     * Untamed glares flee monsters within 12 blocks at speed 1.25; the predicate and both
     * overrides turn the goal off once tamed.
     */
    private final class AvoidMonsterGoal extends AvoidEntityGoal<Monster> {
        private AvoidMonsterGoal() {
            super(GlareEntity.this, Monster.class, 12.0F, 1.25, 1.25, (entity) -> !GlareEntity.this.isTame());
        }
        
        public boolean canUse() {
            return !GlareEntity.this.isTame() && super.canUse();
        }
        
        public boolean canContinueToUse() {
            return !GlareEntity.this.isTame() && super.canContinueToUse();
        }
    }
    
    /**
     * Starts following when the owner is more than 8 blocks away (squared 64) and stops inside 3
     * blocks (squared 9); from 32 blocks (squared 1024) it tries to teleport instead of pathing.
     */
    private final class GlareFollowOwnerGoal extends Goal {
        private static final double TELEPORT_DISTANCE_SQR = 1024.0;
        private static final double START_DISTANCE_SQR = 64.0;
        private static final double STOP_DISTANCE_SQR = 9.0;
        private int recalcDelay;
        
        private GlareFollowOwnerGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        
        public boolean canUse() {
            LivingEntity owner = GlareEntity.this.getOwner();
            return GlareEntity.this.isTame() && !GlareEntity.this.isOrderedToSit() && !GlareEntity.this.isLeashed() && !GlareEntity.this.isPassenger() && owner != null && !owner.isSpectator() && GlareEntity.this.distanceToSqr(owner) > 64.0;
        }
        
        public boolean canContinueToUse() {
            LivingEntity owner = GlareEntity.this.getOwner();
            return GlareEntity.this.isTame() && !GlareEntity.this.isOrderedToSit() && !GlareEntity.this.isLeashed() && !GlareEntity.this.isPassenger() && owner != null && !owner.isSpectator() && GlareEntity.this.distanceToSqr(owner) > 9.0;
        }
        
        public void start() {
            this.recalcDelay = 0;
        }
        
        public void stop() {
            GlareEntity.this.getNavigation().stop();
        }
        
        public void tick() {
            LivingEntity owner = GlareEntity.this.getOwner();
            if (owner == null) {
                return;
            }
            
            GlareEntity.this.getLookControl().setLookAt(owner, 10.0F, (float)GlareEntity.this.getMaxHeadXRot());
            // Path and distance checks run only every 10 adjusted ticks, while looking at the
            // owner happens every tick.
            if (--this.recalcDelay > 0) {
                return;
            }
            
            this.recalcDelay = this.adjustedTickDelay(10);
            double distanceToOwner = GlareEntity.this.distanceToSqr(owner);
            // Example: an owner 40 blocks away gives a squared distance of 1600, at least 1024, so
            // a teleport is tried and no path is made this round.
            if (distanceToOwner >= 1024.0) {
                this.tryTeleportNearOwner(owner);
                return;
            }
            
            GlareEntity.this.getNavigation().moveTo(owner, 1.25);
        }
        
        /**
         * Up to ten random tries; if all fail the glare stays put and the next recheck, after 10
         * ticks, tries again.
         */
        private void tryTeleportNearOwner(LivingEntity owner) {
            BlockPos ownerPos = owner.blockPosition();
            for (int attempt = 0; attempt < 10; ++attempt) {
                int xOffset = GlareEntity.this.random.nextInt(7) - 3;
                int yOffset = GlareEntity.this.random.nextInt(3) - 1;
                int zOffset = GlareEntity.this.random.nextInt(7) - 3;
                // Offsets with both x and z within 1 are skipped, so the glare never lands in the
                // 3 by 3 column centred on the owner.
                if (Math.abs(xOffset) < 2 && Math.abs(zOffset) < 2) {
                    continue;
                }
                BlockPos candidate = ownerPos.offset(xOffset, yOffset, zOffset);
                // The current hitbox is moved onto the candidate's block centre and must not
                // collide with anything.
                if (!GlareEntity.this.level().noCollision(GlareEntity.this, GlareEntity.this.getBoundingBox().move((double)candidate.getX() + 0.5 - GlareEntity.this.getX(), (double)candidate.getY() - GlareEntity.this.getY(), (double)candidate.getZ() + 0.5 - GlareEntity.this.getZ()))) {
                    continue;
                }
                GlareEntity.this.snapTo((double)candidate.getX() + 0.5, (double)candidate.getY(), (double)candidate.getZ() + 0.5, GlareEntity.this.getYRot(), GlareEntity.this.getXRot());
                GlareEntity.this.getNavigation().stop();
                return;
            }
        }
    }
    
    /**
     * Idle wandering that needs MOVE only, starting with a one in ten chance per check when
     * navigation has finished and the glare is neither sitting nor grumpy.
     */
    private final class FlyingStrollGoal extends Goal {
        private FlyingStrollGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }
        
        public boolean canUse() {
            return GlareEntity.this.getNavigation().isDone() && !GlareEntity.this.isOrderedToSit() && !GlareEntity.this.isGrumpy() && GlareEntity.this.random.nextInt(10) == 0;
        }
        
        public boolean canContinueToUse() {
            // Runs only while a path is being followed; if start found no target, the goal ends on
            // the next check.
            return GlareEntity.this.getNavigation().isInProgress();
        }
        
        public void start() {
            Vec3 target = this.getRandomLocation();
            if (target == null) {
                return;
            }
            Path path = GlareEntity.this.getNavigation().createPath(BlockPos.containing(target), 1);
            if (path != null) {
                GlareEntity.this.getNavigation().moveTo(path, 1.0);
            }
        }
        
        /**
         * First tries a hovering position within 12 blocks horizontally and 7 vertically, biased
         * toward the facing direction within a quarter turn; falls back to an air or water
         * position.
         */
        @Nullable
        private Vec3 getRandomLocation() {
            Vec3 rotation = GlareEntity.this.getViewVector(0.0F);
            Vec3 hover = HoverRandomPos.getPos(GlareEntity.this, 12, 7, rotation.x, rotation.z, 1.5707964F, 3, 1);
            if (hover != null) {
                return hover;
            }
            return AirAndWaterRandomPos.getPos(GlareEntity.this, 12, 4, -2, rotation.x, rotation.z, Math.PI / 2);
        }
    }
    
    /**
     * Drives a tame adult to a dark spot, then holds it there grumpy for up to 200 ticks while
     * nearby monsters glow. It ends early if the spot gains block light or the search conditions
     * fail, and stop sets a new 20 to 40 second cooldown.
     */
    private final class DarkSpotGoal extends Goal {
        private static final double REACHED_DISTANCE = 2.0;
        private static final double TRAVEL_REACHED_DISTANCE = 1.5;
        
        private DarkSpotGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        
        /**
         * Runs the spot search on every check once the cooldown is done, storing the result; a
         * null result keeps the goal off.
         */
        public boolean canUse() {
            if (GlareEntity.this.darkSpotCooldown <= 0 && GlareEntity.this.canSearchDarkSpot()) {
                GlareEntity.this.darkSpotPos = GlareEntity.this.findRandomDarkSpot();
                return GlareEntity.this.darkSpotPos != null;
            }
            return false;
        }
        
        public boolean canContinueToUse() {
            if (!GlareEntity.this.canSearchDarkSpot() || GlareEntity.this.darkSpotPos == null) {
                return false;
            }
            if (!GlareEntity.this.isDarkSpotDark(GlareEntity.this.darkSpotPos)) {
                return false;
            }
            // Once within 2 blocks the goal lasts until grumpyTicks reaches 200; before that only
            // light and the search conditions end it.
            if (GlareEntity.this.darkSpotPos.closerToCenterThan(GlareEntity.this.position(), REACHED_DISTANCE)) {
                return GlareEntity.this.grumpyTicks < 200;
            }
            return true;
        }
        
        public void start() {
            GlareEntity.this.setGrumpy(false);
            GlareEntity.this.grumpyTicks = 0;
            GlareEntity.this.darkSpotLookTicks = 0;
            this.moveToDarkSpot();
        }
        
        public void tick() {
            if (GlareEntity.this.darkSpotPos == null) {
                return;
            }
            // Outside reach a new path is made only when none is running, so an existing route is
            // not rebuilt every tick.
            if (!GlareEntity.this.darkSpotPos.closerToCenterThan(GlareEntity.this.position(), REACHED_DISTANCE)) {
                if (!GlareEntity.this.getNavigation().isInProgress()) {
                    this.moveToDarkSpot();
                }
                return;
            }
            // Stopping here and then setting grumpy freezes navigation while the glare stays at
            // the spot.
            GlareEntity.this.getNavigation().stop();
            GlareEntity.this.setGrumpy(true);
            ++GlareEntity.this.grumpyTicks;
            LivingEntity owner = GlareEntity.this.getOwner();
            if (owner != null) {
                GlareEntity.this.getLookControl().setLookAt(owner, 30.0F, 30.0F);
            }
            if (GlareEntity.this.darkSpotLookTicks == 0) {
                GlareEntity.this.applyGlowToNearbyHostiles();
            }
            ++GlareEntity.this.darkSpotLookTicks;
            // The long sound plays once at the tenth tick; the short one plays on every 25th tick.
            if (GlareEntity.this.grumpyTicks == 10) {
                GlareEntity.this.playGrumpinessSound();
            } else if (GlareEntity.this.grumpyTicks % 25 == 0) {
                GlareEntity.this.playGrumpinessShortSound();
            }
            // Rustles can happen on every third tick with an even chance.
            if (GlareEntity.this.grumpyTicks % 3 == 0 && GlareEntity.this.random.nextBoolean()) {
                GlareEntity.this.playRustleSound();
            }
            // On even ticks, half the time, a burst of azalea block particles is sent; the loop
            // bound is drawn again on each pass.
            if (GlareEntity.this.grumpyTicks % 2 == 0 && GlareEntity.this.random.nextBoolean()) {
                BlockParticleOption particle = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.AZALEA.defaultBlockState());
                for (int i = 0; i < GlareEntity.this.random.nextIntBetweenInclusive(4, 10); ++i) {
                    double xSpeed = GlareEntity.this.random.nextGaussian() * 0.02;
                    double ySpeed = GlareEntity.this.random.nextGaussian() * 0.02;
                    double zSpeed = GlareEntity.this.random.nextGaussian() * 0.02;
                    if (GlareEntity.this.level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(particle, GlareEntity.this.getRandomX(1.0), GlareEntity.this.getRandomY() + 0.5, GlareEntity.this.getRandomZ(1.0), 0, xSpeed, ySpeed, zSpeed, 1.0);
                    }
                }
            }
        }
        
        /**
         * Clearing grumpy also resets both counters, so the next visit starts fresh.
         */
        public void stop() {
            GlareEntity.this.setGrumpy(false);
            GlareEntity.this.darkSpotPos = null;
            GlareEntity.this.darkSpotCooldown = GlareEntity.this.randomBetweenSeconds(20, 40);
        }
        
        private void moveToDarkSpot() {
            if (GlareEntity.this.darkSpotPos == null) {
                return;
            }
            // Within 1.5 blocks no path is made; this is tighter than the 2 block reach used in
            // tick.
            if (GlareEntity.this.darkSpotPos.closerToCenterThan(GlareEntity.this.position(), 1.5)) {
                return;
            }
            Path path = GlareEntity.this.getNavigation().createPath(GlareEntity.this.darkSpotPos, 1);
            if (path != null) {
                GlareEntity.this.getNavigation().moveTo(path, 1.0);
            }
        }
    }
    
    /**
     * Flies to a vine with berries and hovers in reach; after more than 100 ticks each tick has a
     * 5 percent chance to harvest, so about 20 more ticks on average. It needs mobGriefing and an
     * empty main hand, and gives up once the vine has no berries.
     */
    private final class GlowBerryHarvestGoal extends Goal {
        private static final double REACHED_DISTANCE = 2.0;
        
        private GlowBerryHarvestGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        
        public boolean canUse() {
            // The berry search runs on every check once the conditions hold, storing the chosen
            // vine.
            if (GlareEntity.this.glowBerryCooldown <= 0 && !GlareEntity.this.isLeashed() && !GlareEntity.this.isOrderedToSit() && !GlareEntity.this.isPassenger() && !GlareEntity.this.isHoldingItem() && GlareEntity.this.canMobGrief()) {
                GlareEntity.this.glowBerryPos = GlareEntity.this.findGlowBerriesPos();
                return GlareEntity.this.glowBerryPos != null;
            }
            return false;
        }
        
        public boolean canContinueToUse() {
            return GlareEntity.this.glowBerryPos != null && GlareEntity.this.canMobGrief() && !GlareEntity.this.isLeashed() && !GlareEntity.this.isOrderedToSit() && !GlareEntity.this.isHoldingItem() && GlareEntity.this.canEatGlowBerriesAt(GlareEntity.this.glowBerryPos);
        }
        
        public void start() {
            GlareEntity.this.shakeTicks = 0;
            this.moveToGlowBerries();
        }
        
        public void tick() {
            if (GlareEntity.this.glowBerryPos == null) {
                return;
            }
            if (!GlareEntity.this.glowBerryPos.closerToCenterThan(GlareEntity.this.position(), REACHED_DISTANCE)) {
                if (!GlareEntity.this.getNavigation().isInProgress()) {
                    this.moveToGlowBerries();
                }
                return;
            }
            GlareEntity.this.getNavigation().stop();
            ++GlareEntity.this.shakeTicks;
            // Every fifth tick has a 15 percent chance of a rustle.
            if (GlareEntity.this.shakeTicks % 5 == 0 && GlareEntity.this.random.nextFloat() > 0.85F) {
                GlareEntity.this.playRustleSound();
            }
            if (GlareEntity.this.random.nextFloat() < 0.05F && GlareEntity.this.shakeTicks > 100) {
                GlareEntity.this.playAmbientSound();
                GlareEntity.this.playShakeSound();
                this.shakeOffGlowBerries();
                GlareEntity.this.glowBerryCooldown = GlareEntity.this.randomBetweenSeconds(30, 60);
                // Clearing the position makes canContinueToUse fail, so the goal stops on its next
                // check.
                GlareEntity.this.glowBerryPos = null;
            }
        }
        
        public void stop() {
            GlareEntity.this.glowBerryPos = null;
        }
        
        private void moveToGlowBerries() {
            if (GlareEntity.this.glowBerryPos == null) {
                return;
            }
            Path path = GlareEntity.this.getNavigation().createPath(GlareEntity.this.glowBerryPos, 1);
            if (path != null) {
                GlareEntity.this.getNavigation().moveTo(path, 1.0);
            }
        }
        
        /**
         * Checks the rule and the vine again just before harvesting; CaveVines.use then picks the
         * berries from the vine in the world, and the dropped berries can later be eaten through
         * pickUpItem.
         */
        private void shakeOffGlowBerries() {
            if (GlareEntity.this.glowBerryPos == null || !GlareEntity.this.canMobGrief()) {
                return;
            }
            BlockState state = GlareEntity.this.level().getBlockState(GlareEntity.this.glowBerryPos);
            if (!CaveVines.hasGlowBerries(state)) {
                return;
            }
            CaveVines.use(GlareEntity.this, state, GlareEntity.this.level(), GlareEntity.this.glowBerryPos);
        }
    }
}
