/*
 * Base for hostile bee-like monsters that fly without gravity, attack in melee and never take fall
 * damage. Targeting runs on two paths: vanilla goals, and a server tick that grabs the nearest
 * player when no target is set and repaths to the target every 10 ticks. Damage from a living
 * attacker replaces the target at once. Subclasses supply the experience reward and the chase
 * speed, and wander speed defaults to 1.0.
 */
package de.zalvilio.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFlyingBeeMonster extends Monster {

	protected AbstractFlyingBeeMonster(EntityType<? extends AbstractFlyingBeeMonster> entityType, Level level) {
		super(entityType, level);
		// Flying control with a maximum turn of 20 and hovering enabled; together with isNoGravity
		// below, this keeps the mob aloft.
		this.moveControl = new FlyingMoveControl(this, 20, true);
		this.lookControl = new BeeLookControl(this);
		// A malus of -1 marks water blocks as unpathable.
		this.setPathfindingMalus(PathType.WATER, -1.0F);
		// This calls an abstract method from the constructor, so subclass implementations must not
		// depend on their own fields, which are not yet initialised.
		this.xpReward = this.getBaseExperienceReward();
	}

	protected abstract int getBaseExperienceReward();

	protected abstract double getChaseSpeed();

	protected double getWanderSpeed() {
		return 1.0D;
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(1, new FloatGoal(this));
		// The chase speed is read only once, when the goal is registered.
		this.goalSelector.addGoal(2, new AttackGoal(this, this.getChaseSpeed(), false));
		this.goalSelector.addGoal(5, new WanderAroundGoal());
		this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected @NotNull PathNavigation createNavigation(Level level) {
		// Destinations count as stable only where FlyingTerrainHelper accepts them, which limits
		// every path built by this navigation.
		FlyingPathNavigation flyingPathNavigation = new FlyingPathNavigation(this, level) {
			@Override
			public boolean isStableDestination(BlockPos pos) {
				return FlyingTerrainHelper.isSafeAirDestination(this.level, pos);
			}
		};
		flyingPathNavigation.setCanOpenDoors(false);
		flyingPathNavigation.setCanFloat(false);
		return flyingPathNavigation;
	}

	@Override
	public float getWalkTargetValue(BlockPos pos, LevelReader level) {
		// Air blocks score 10 and everything else scores 0, which steers random position pickers
		// toward open air.
		return level.getBlockState(pos).isAir() ? 10.0F : 0.0F;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		boolean hurt = super.hurtServer(level, source, amount);
		if (!hurt) return false;

		Entity attacker = source.getEntity();
		// Only a living, non-allied attacker replaces the target; damage with no entity source, or
		// from an ally, leaves targeting alone.
		if (attacker instanceof LivingEntity living && living.isAlive() && !this.isAlliedTo(living)) {
			this.setTarget(living);
			this.setAggressive(true);
			this.getNavigation().moveTo(living, this.getChaseSpeed());
		}
		return true;
	}

	@Override
	public void tick() {
		super.tick();
		// All AI steering below runs on the server only and is skipped for mobs with no AI.
		if (!(this.level() instanceof ServerLevel serverLevel) || this.isNoAi()) return;

		// Terrain correction runs on every 10th tick, such as ticks 0, 10 and 20.
		if (this.tickCount % 10 == 0) {
			FlyingTerrainHelper.steerBackToTerrain(this, this.getWanderSpeed());
		}

		this.acquireTarget(serverLevel);
		LivingEntity target = this.getTarget();
		if (target != null && target.isAlive()) {
			this.getLookControl().setLookAt(target, 30.0F, 30.0F);
			// The mob repaths only every 10 ticks, while the look target updates every tick.
			if (this.tickCount % 10 == 0) {
				this.getNavigation().moveTo(target, this.getChaseSpeed());
			}
		}
	}

	protected void acquireTarget(ServerLevel level) {
		// An existing target is kept, and on peaceful difficulty no target is ever acquired.
		if (this.getTarget() != null || level.getDifficulty() == Difficulty.PEACEFUL) return;

		// The search radius is the mob's follow-range attribute, centred at its eye height.
		Player player = level.getNearestPlayer(
				this.getX(),
				this.getEyeY(),
				this.getZ(),
				this.getAttributeValue(Attributes.FOLLOW_RANGE),
				true
		);
		if (player != null) {
			this.setTarget(player);
		}
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
		return false;
	}

	@Override
	protected MovementEmission getMovementEmission() {
		// Movement emits game events but no step sounds.
		return MovementEmission.EVENTS;
	}

	public boolean isFlying() {
		return !this.onGround();
	}

	public boolean isHoneyStickyImmune() {
		return true;
	}

	@Override
	public boolean isNoGravity() {
		return true;
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return this.isAggressive() ? SoundEvents.BEE_LOOP_AGGRESSIVE : SoundEvents.BEE_LOOP;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.BEE_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.BEE_DEATH;
	}

	@Override
	protected float getSoundVolume() {
		return 0.55F;
	}

	/**
	 * Look control that resets pitch every tick, so the head returns to level when there is no
	 * look target.
	 */
	private static final class BeeLookControl extends LookControl {
		private BeeLookControl(Mob entity) {
			super(entity);
		}

		@Override
		protected boolean resetXRotOnTick() {
			return true;
		}
	}

	/**
	 * Idle flight goal. When there is no target and navigation is idle, a 1-in-10 roll on each
	 * check starts a flight toward a random hover spot. The goal ends when a target appears or the
	 * path completes.
	 */
	private final class WanderAroundGoal extends Goal {
		private WanderAroundGoal() {
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			return AbstractFlyingBeeMonster.this.getTarget() == null
					&& AbstractFlyingBeeMonster.this.navigation.isDone()
					&& AbstractFlyingBeeMonster.this.random.nextInt(10) == 0;
		}

		@Override
		public boolean canContinueToUse() {
			return AbstractFlyingBeeMonster.this.getTarget() == null
					&& AbstractFlyingBeeMonster.this.navigation.isInProgress();
		}

		@Override
		public void start() {
			Vec3 target = this.getRandomLocation();
			if (target == null) return;
			try {
				// An accuracy of 1 accepts arriving within one block. Any exception from path
				// creation is ignored, so this run of the goal simply ends without movement.
				Path path = AbstractFlyingBeeMonster.this.navigation.createPath(BlockPos.containing(target), 1);
				if (path != null) {
					AbstractFlyingBeeMonster.this.navigation.moveTo(path, AbstractFlyingBeeMonster.this.getWanderSpeed());
				}
			} catch (Exception ignored) {
			}
		}

		/**
		 * First tries a hover point up to 8 blocks out and 7 blocks vertically, within a HALF_PI
		 * angle of the view direction. If that fails, it falls back to an air-or-water point with
		 * a -2 vertical offset. The result may be null.
		 */
		private @Nullable Vec3 getRandomLocation() {
			Vec3 rot = AbstractFlyingBeeMonster.this.getViewVector(0.0F);
			Vec3 pos = HoverRandomPos.getPos(
					AbstractFlyingBeeMonster.this,
					8,
					7,
					rot.x,
					rot.z,
					Mth.HALF_PI,
					3,
					1
			);
			if (pos != null) return pos;
			return AirAndWaterRandomPos.getPos(
					AbstractFlyingBeeMonster.this,
					8,
					4,
					-2,
					rot.x,
					rot.z,
					Math.PI / 2
			);
		}
	}

	/**
	 * Melee goal that also toggles the aggressive flag, which feeds the angry ambient sound and
	 * the render state.
	 */
	private static final class AttackGoal extends MeleeAttackGoal {
		private final AbstractFlyingBeeMonster bee;
		private int ticks;

		private AttackGoal(AbstractFlyingBeeMonster bee, double speedModifier, boolean pauseWhenMobIdle) {
			super(bee, speedModifier, pauseWhenMobIdle);
			this.bee = bee;
		}

		@Override
		public void start() {
			super.start();
			this.ticks = 0;
			this.bee.setAggressive(true);
		}

		@Override
		public void stop() {
			super.stop();
			this.bee.setAggressive(false);
		}

		@Override
		public void tick() {
			super.tick();
			this.ticks++;
			// The mob counts as aggressive only from the 5th tick of the goal and in the second
			// half of the cooldown. For example, with an interval of 20 the flag is set when fewer
			// than 10 ticks remain. stop() clears it again.
			this.bee.setAggressive(this.ticks >= 5 && this.getTicksUntilNextAttack() < this.getAttackInterval() / 2);
		}
	}
}
