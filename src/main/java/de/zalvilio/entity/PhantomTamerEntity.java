package de.zalvilio.entity;

import de.zalvilio.util.ModEntities;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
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
 * A monster that summons End phantoms. Each phantom it calls is owned by it
 * (EndPhantomEntity.setOwner), takes over its target, and wastes away once the tamer is gone.
 */
public class PhantomTamerEntity extends Monster {
    /**
     * At most this many of its phantoms are alive around it at a time.
     */
    public static final int MAX_PHANTOMS = 3;
    /**
     * 200 ticks is ten seconds between summons.
     */
    private static final int SUMMON_COOLDOWN_TICKS = 200;
    private static final double PHANTOM_COUNT_RANGE = 32.0D;

    public PhantomTamerEntity(EntityType<? extends PhantomTamerEntity> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SummonPhantomGoal());
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The living End phantoms around it that it owns.
     */
    public int countOwnedPhantoms() {
        return this.level().getEntitiesOfClass(
                EndPhantomEntity.class,
                this.getBoundingBox().inflate(PHANTOM_COUNT_RANGE),
                phantom -> phantom.isAlive() && phantom.getPhantomOwner() == this
        ).size();
    }

    /**
     * Calls one End phantom 3 blocks above itself, owned by this tamer and aimed at its target.
     *
     * @return the phantom, or null when none could be made
     */
    public EndPhantomEntity summonPhantom(ServerLevel level) {
        EndPhantomEntity phantom = ModEntities.END_PHANTOM.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (phantom == null) {
            return null;
        }
        phantom.snapTo(this.getX(), this.getY() + 3.0D, this.getZ(), this.getYRot(), 0.0F);
        phantom.finalizeSpawn(level, level.getCurrentDifficultyAt(this.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
        phantom.setOwner(this);
        LivingEntity target = this.getTarget();
        if (target != null) {
            phantom.setTarget(target);
        }
        level.addFreshEntity(phantom);
        return phantom;
    }

    /**
     * While it has a living target, it calls a phantom every SUMMON_COOLDOWN_TICKS until
     * MAX_PHANTOMS of its own are around.
     */
    private final class SummonPhantomGoal extends Goal {
        private int nextSummonTick;

        private SummonPhantomGoal() {
            this.setFlags(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = PhantomTamerEntity.this.getTarget();
            return target != null
                    && target.isAlive()
                    && PhantomTamerEntity.this.tickCount >= this.nextSummonTick
                    && PhantomTamerEntity.this.countOwnedPhantoms() < MAX_PHANTOMS;
        }

        @Override
        public boolean canContinueToUse() {
            return false;
        }

        @Override
        public void start() {
            this.nextSummonTick = PhantomTamerEntity.this.tickCount + SUMMON_COOLDOWN_TICKS;
            if (PhantomTamerEntity.this.level() instanceof ServerLevel serverLevel) {
                PhantomTamerEntity.this.summonPhantom(serverLevel);
            }
        }
    }
}
