/*
 * A mob with no gravity that glides over open void at a fixed height of 60. The server-side tick
 * picks wander targets, blends its velocity toward them, pulls it back to that height, turns it to
 * face its motion and then moves it itself. travel is left empty so movement is not applied a
 * second time. A synced variant and size step are rolled at spawn, saved under their own keys and
 * restored on load, with refreshDimensions run after each change.
 */
package de.zalvilio.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MantarayEntity extends PathfinderMob {
	/**
	 * Either 0 or 1: it is set from nextBoolean at spawn and wrapped with floorMod on load.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(MantarayEntity.class, EntityDataSerializers.INT);
	/**
	 * A size step. Spawning yields -2, 0, 2 or 6, which getVisualScale turns into 0.8, 1.0, 1.2 or
	 * 1.6. Loaded values are stored unchanged.
	 */
	private static final EntityDataAccessor<Integer> SCALE = SynchedEntityData.defineId(MantarayEntity.class, EntityDataSerializers.INT);

	/**
	 * The altitude that wander targets use and that the height correction pulls toward.
	 */
	private static final int TARGET_FLIGHT_Y = 60;

	@Nullable
	private Vec3 wanderTarget;
	/**
	 * Counts down once per tick; a new target is forced when it reaches 0. Each retarget resets it
	 * to 40 to 99 ticks.
	 */
	private int retargetCooldown;

	public MantarayEntity(EntityType<? extends MantarayEntity> type, Level level) {
		super(type, level);
		this.setNoGravity(true);
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 10.0D)
				.add(Attributes.MOVEMENT_SPEED, 1.0D)
				.add(Attributes.FOLLOW_RANGE, 24.0D);
	}

	@Override
	@Nullable
	public SpawnGroupData finalizeSpawn(
			ServerLevelAccessor level,
			DifficultyInstance difficulty,
			EntitySpawnReason spawnReason,
			@Nullable SpawnGroupData spawnGroupData
	) {
		SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
		this.entityData.set(VARIANT, this.random.nextBoolean() ? 1 : 0);
		this.entityData.set(SCALE, getWeightedRandomScaling(this.random));
		this.refreshDimensions();
		return data;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(VARIANT, 0);
		builder.define(SCALE, 0);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("MantarayVariant", this.getVariant());
		output.putInt("MantarayScaling", this.getScaling());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// floorMod maps any stored int to 0 or 1; for example, -3 becomes 1 and 4 becomes 0. A
		// missing key gives 0.
		this.entityData.set(VARIANT, Math.floorMod(input.getIntOr("MantarayVariant", 0), 2));
		this.entityData.set(SCALE, input.getIntOr("MantarayScaling", 0));
		this.refreshDimensions();
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(1, new PanicGoal(this, 1.25D));
		this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
	}

	@Override
	public void tick() {
		super.tick();
		// Gravity is turned off again and fall distance cleared on every tick, on both sides.
		this.setNoGravity(true);
		this.fallDistance = 0.0D;

		// Clients stop after the base tick; steering and movement run only on the server.
		if (this.level().isClientSide()) {
			return;
		}

		if (this.retargetNeeded()) {
			this.wanderTarget = this.chooseWanderTarget();
			this.retargetCooldown = 40 + this.random.nextInt(60);
		} else {
			this.retargetCooldown--;
		}

		// Smoothly steer towards the wander target, capped at a maximum speed
		if (this.wanderTarget != null) {
			Vec3 current = this.position();
			Vec3 direction = this.wanderTarget.subtract(current);
			double distance = direction.length();

			if (distance > 1.0E-3D) {
				// The wanted velocity is the unit direction times 0.09. The blend keeps 85% of the
				// old velocity, so from rest the first step is 0.0135 toward the target. The
				// result is capped at a length of 0.18.
				Vec3 wanted = direction.scale(1.0D / distance).scale(0.09D);
				Vec3 blended = this.getDeltaMovement().scale(0.85D).add(wanted.scale(0.15D));

				double maxSpeed = 0.18D;
				if (blended.lengthSqr() > maxSpeed * maxSpeed) {
					blended = blended.normalize().scale(maxSpeed);
				}

				this.setDeltaMovement(blended);
			}
		}

		// Pull back towards the fixed flight height
		double heightOffset = TARGET_FLIGHT_Y - this.getY();
		// The correction is 2% of the height offset, clamped to ±0.04. At y 70 the raw value of
		// -0.2 clamps to -0.04; at y 61 it is -0.02. Within 0.05 of the target height no
		// correction is applied.
		if (Math.abs(heightOffset) > 0.05D) {
			double heightCorrection = Mth.clamp(heightOffset * 0.02D, -0.04D, 0.04D);
			this.setDeltaMovement(this.getDeltaMovement().add(0.0D, heightCorrection, 0.0D));
		}

		Vec3 delta = this.getDeltaMovement();
		if (delta.horizontalDistanceSqr() > 1.0E-4D) {
			// atan2(z, x) in degrees minus 90 gives the yaw for the direction of motion. Turning
			// is skipped below a horizontal speed of about 0.01 so near-standstill jitter does not
			// spin the body.
			this.setYRot((float)(Mth.atan2(delta.z, delta.x) * (180.0D / Math.PI)) - 90.0F);
			this.yBodyRot = this.getYRot();
			this.yHeadRot = this.getYRot();
		}
		// Pitch follows vertical speed: rising at 0.1 gives -12 degrees, and the value is clamped
		// to ±20.
		this.setXRot((float)Mth.clamp(-delta.y * 120.0D, -20.0D, 20.0D));

		// Applies the velocity with collisions, then damps it by 5% for the next tick's blend.
		this.move(MoverType.SELF, delta);
		this.setDeltaMovement(this.getDeltaMovement().scale(0.95D));
	}

	@Override
	public void travel(Vec3 travelVector) {
		// Movement is applied once per tick at the end of tick().
	}

	/**
	 * A new target is picked when there is none, when the cooldown has run out, when the mob is
	 * within 2 blocks (squared distance under 4), or when the target is no longer open void.
	 */
	private boolean retargetNeeded() {
		if (this.wanderTarget == null || this.retargetCooldown <= 0) {
			return true;
		}

		if (this.position().distanceToSqr(this.wanderTarget) < 4.0D) {
			return true;
		}

		return !this.isOpenVoidAround(BlockPos.containing(this.wanderTarget));
	}

	/**
	 * Samples up to 20 points 8 to 26 blocks away at the flight height. If none is open, it falls
	 * back to the current x and z at that height, even when that spot is not open.
	 */
	private Vec3 chooseWanderTarget() {
		for (int attempt = 0; attempt < 20; attempt++) {
			double angle = this.random.nextDouble() * Math.PI * 2.0D;
			double distance = 8.0D + this.random.nextDouble() * 18.0D;

			double x = this.getX() + Math.cos(angle) * distance;
			double z = this.getZ() + Math.sin(angle) * distance;
			double y = TARGET_FLIGHT_Y;

			BlockPos targetPos = BlockPos.containing(x, y, z);
			if (this.isOpenVoidAround(targetPos)) {
				return new Vec3(x, y, z);
			}
		}

		return new Vec3(this.getX(), TARGET_FLIGHT_Y, this.getZ());
	}

	// True if the position and the block above are empty and nothing lies within 16 blocks below
	private boolean isOpenVoidAround(BlockPos pos) {
		if (!this.level().isEmptyBlock(pos) || !this.level().isEmptyBlock(pos.above())) {
			return false;
		}

		for (int dy = 1; dy <= 16; dy++) {
			if (!this.level().isEmptyBlock(pos.below(dy))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Weights total 100. Rolls 0–29 give -2, 30–59 give 0, 60–84 give 2 and 85–99 give 6. For
	 * example, a roll of 70 minus 30 and 30 leaves 10, which is under 25, so the result is 2.
	 */
	public static int getWeightedRandomScaling(RandomSource random) {
		int smallWeight = 30;
		int normalWeight = 30;
		int largeWeight = 25;
		int extraLargeWeight = 15;
		int totalWeight = smallWeight + normalWeight + largeWeight + extraLargeWeight;

		int roll = random.nextInt(totalWeight);
		if (roll < smallWeight) {
			return -2;
		}
		roll -= smallWeight;
		if (roll < normalWeight) {
			return 0;
		}
		roll -= normalWeight;
		if (roll < largeWeight) {
			return 2;
		}
		return 6;
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
		return false;
	}

	@Override
	public boolean canBeLeashed() {
		return true;
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		// Despawns at a distance unless it has a custom name.
		return !this.hasCustomName();
	}

	@Override
	public int getMaxSpawnClusterSize() {
		return 5;
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Declines player interaction in this hook.
		return InteractionResult.PASS;
	}

	public int getVariant() {
		return this.entityData.get(VARIANT);
	}

	public int getScaling() {
		return this.entityData.get(SCALE);
	}

	@Override
	public boolean isNoGravity() {
		return true;
	}

	public float getVisualScale() {
		// Each size step adds 10% to the size, so step 6 draws the mob at 1.6 times normal size.
		return 1.0F + this.getScaling() * 0.1F;
	}

	@Override
	@NotNull
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.COD_HURT;
	}

	@Override
	@NotNull
	protected SoundEvent getDeathSound() {
		return SoundEvents.COD_DEATH;
	}

	@Override
	@NotNull
	protected SoundEvent getAmbientSound() {
		return SoundEvents.COD_AMBIENT;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return super.hurtServer(level, source, amount);
	}

	@NotNull
	public ItemStack getBucketItemStack() {
		// Always returns a new, plain empty bucket.
		return new ItemStack(Items.BUCKET);
	}
}
