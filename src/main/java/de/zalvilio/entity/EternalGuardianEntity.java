/*
 * Defines a melee monster that spawns holding a randomly named, enchanted sword and axe, never
 * drops that gear, and drops one block on death. Targeting runs through three paths that all pass
 * over EternalWardenEntity: the goal selectors, a per-tick scan for the nearest player in follow
 * range, and a switch to whoever last hurt it. Its hits add Wither while it is itself immune to
 * Wither. It paths around water, crosses and stands on lava, and is pushed upward while inside
 * lava.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathType;

import org.jetbrains.annotations.Nullable;

public class EternalGuardianEntity extends Monster {

    /**
     * Speed multiplier shared by the attack goal, the 10-tick repath in tick and the chase started
     * in hurtServer.
     */
    private static final double CHASE_SPEED = 1.20D;
    /**
     * Each spawned sword takes one of these six names by random index, unless the 1-in-1000 rare
     * roll replaces it.
     */
    private static final List<String> SWORD_NAMES = List.of(
            "Edge of Suffering",
            "Dragon's Curse",
            "The Soul Harvester",
            "Bloodseeker",
            "Soul Reaper",
            "Doomblade"
    );
    /**
     * Axe names are picked the same way as the sword names, so four entries give each name a
     * 1-in-4 chance.
     */
    private static final List<String> AXE_NAMES = List.of(
            "Demonic Soul Collector",
            "The Reaper's Scythe",
            "The Soul Reaper",
            "The Soul Collector"
    );

    public EternalGuardianEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // A negative malus makes water cells impassable to the pathfinder, while a zero malus lets
        // paths cross lava at no extra cost, in line with canStandOnFluid and the lava buoyancy in
        // tick.
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.LAVA, 0.0F);
    }

    /**
     * The follow range of 48 also bounds the player scan in acquireTarget.
     */
    public static AttributeSupplier.Builder createMobAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 180.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.ATTACK_DAMAGE, 10.0D);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnReason,
            @Nullable SpawnGroupData spawnGroupData
    ) {
        // Loot pickup is off so the generated weapons in both hands are not swapped for picked-up
        // items.
        this.setCanPickUpLoot(false);
        // Both hands are filled before super.finalizeSpawn runs. Their drop chances are zeroed,
        // and together with the empty dropEquipment this keeps the weapons from dropping.
        this.populateDefaultEquipmentSlots(this.random, difficulty);
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        this.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // Set after super.finalizeSpawn so this even left/right choice is the one that stays.
        this.setLeftHanded(level.getRandom().nextBoolean());
        return result;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // The sword lands in the main hand or the offhand with equal odds and the axe always takes
        // the other hand, so about half of guardians hold the sword in the offhand.
        EquipmentSlot primarySlot = random.nextBoolean() ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        EquipmentSlot secondarySlot = primarySlot == EquipmentSlot.MAINHAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;

        this.setItemSlot(primarySlot, this.createMainHandItem(random));
        this.setItemSlot(secondarySlot, this.createOffHandItem(random));
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Held gear is never dropped.
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean killedByPlayer) {
        // Drops the block whatever the damage source and whether or not a player made the kill.
        this.spawnAtLocation(level, ModBlocks.FLAVOLITE_RUNED_ETERNAL);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: the melee goal outranks wandering and looking, and being hurt
        // outranks spotting the nearest visible player. setAlertOthers makes a hurt guardian pull
        // nearby guardians onto its attacker too.
        this.goalSelector.addGoal(5, new AttackGoal(this, CHASE_SPEED, false));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private ItemStack createMainHandItem(RandomSource random) {
        ItemStack sword = new ItemStack(ModItems.ECHO_SWORD);

        // The name is drawn before the rare roll, so a random value is consumed even when the rare
        // name overwrites it.
        String swordName = SWORD_NAMES.get(random.nextInt(SWORD_NAMES.size()));
        Registry<Enchantment> enchantments = this.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // One chance in 1000 gives the rare sword Sharpness 4 to 9, Fire Aspect 1 to 2, Knockback
        // 1 to 2 and Unbreaking 1 to 3; for example, nextInt(6) returning 5 gives Sharpness 9.
        if (random.nextInt(1000) == 0) {
            swordName = "Tallow_finch's Butter Knife";
            sword.enchant(enchantments.getOrThrow(Enchantments.SHARPNESS), 4 + random.nextInt(6));
            sword.enchant(enchantments.getOrThrow(Enchantments.FIRE_ASPECT), 1 + random.nextInt(2));
            sword.enchant(enchantments.getOrThrow(Enchantments.KNOCKBACK), 1 + random.nextInt(2));
            sword.enchant(enchantments.getOrThrow(Enchantments.UNBREAKING), 1 + random.nextInt(3));
        } else {
            // Common sword: Sharpness 2 to 4.
            sword.enchant(enchantments.getOrThrow(Enchantments.SHARPNESS), 2 + random.nextInt(3));
        }
        // Looting 1 and the custom name are applied in both branches.
        sword.enchant(enchantments.getOrThrow(Enchantments.LOOTING), 1);
        sword.set(DataComponents.CUSTOM_NAME, Component.literal(swordName));
        return sword;
    }

    private ItemStack createOffHandItem(RandomSource random) {
        ItemStack axe = new ItemStack(ModItems.ECHO_AXE);

        String axeName = AXE_NAMES.get(random.nextInt(AXE_NAMES.size()));
        var enchantments = this.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // This roll is independent of the sword's, so both rare weapons on one guardian come up
        // about once in a million spawns.
        if (random.nextInt(1000) == 0) {
            axeName = "Tallow_finch's War Axe";
            // Rare axe: Mending plus Efficiency 3 to 5. The common axe gets Efficiency 1 to 3, and
            // both get Sharpness 2.
            axe.enchant(enchantments.getOrThrow(Enchantments.MENDING), 1);
            axe.enchant(enchantments.getOrThrow(Enchantments.EFFICIENCY), 3 + random.nextInt(3));
        } else {
            axe.enchant(enchantments.getOrThrow(Enchantments.EFFICIENCY), 1 + random.nextInt(3));
        }
        axe.enchant(enchantments.getOrThrow(Enchantments.SHARPNESS), 2);
        axe.set(DataComponents.CUSTOM_NAME, Component.literal(axeName));
        return axe;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_ETERNAL_GUARDIAN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.ENTITY_ETERNAL_GUARDIAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ENTITY_ETERNAL_GUARDIAN_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState block) {
        // Quiet step sound at volume 0.15 and normal pitch.
        this.playSound(ModSounds.ENTITY_ETERNAL_GUARDIAN_STEP, 0.15F, 1.0F);
    }

    @Override
    public boolean isSensitiveToWater() {
        return false;
    }

    @Override
    public boolean canStandOnFluid(FluidState fluidState) {
        // Lets the guardian walk on a lava surface but not on water or other fluids.
        return fluidState.is(FluidTags.LAVA);
    }

    @Override
    public boolean isOnFire() {
        // Always reports not burning, whatever fire ticks it actually has.
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        // A second guard beside the setTarget override: a warden target is dropped and the method
        // returns, which also skips the chase and the lava buoyancy for this tick.
        if (this.getTarget() instanceof EternalWardenEntity) {
            super.setTarget(null);
            this.setAggressive(false);
            this.getNavigation().stop();
            return;
        }

        // Targeting and chasing run only on the server and only while AI is enabled.
        if (this.level() instanceof ServerLevel serverLevel && !this.isNoAi()) {
            acquireTarget(serverLevel);
            LivingEntity target = this.getTarget();
            if (target != null && target.isAlive()) {
                // Turns the head up to 30 degrees per tick toward the target, while the path is
                // recalculated only every 10 ticks.
                this.getLookControl().setLookAt(target, 30.0F, 30.0F);
                if (this.tickCount % 10 == 0) {
                    this.getNavigation().moveTo(target, CHASE_SPEED);
                }
            }
        }

        if (this.isInLava()) {
            // Drift upward in lava, faster while more lava is above.
            double buoyancy = this.level().getFluidState(this.blockPosition().above()).is(FluidTags.LAVA) ? 0.05D : 0.02D;
            // Horizontal speed drops to 60 percent and vertical speed is halved before the push is
            // added. From rest it rises 0.05, then 0.075, settling toward 0.1 when submerged (v =
            // 0.5v + 0.05), or toward 0.04 near the surface.
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.6D, 0.5D, 0.6D).add(0.0D, buoyancy, 0.0D));
            // Counts as on ground while vertical speed is below 0.03, so the first 0.02 step near
            // the surface counts as standing.
            this.setOnGround(Mth.abs((float) this.getDeltaMovement().y) < 0.03F);
        }
    }

    /**
     * Fills an empty target with the nearest player that passes combat targeting within the follow
     * range, measured from eye height. It never replaces an existing target and does nothing on
     * Peaceful.
     */
    private void acquireTarget(ServerLevel level) {
        LivingEntity target = this.getTarget();
        if (target != null) {
            return;
        }

        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }

        Player nearestPlayer = level.getNearestPlayer(
                TargetingConditions.forCombat().range(this.getAttributeValue(Attributes.FOLLOW_RANGE)),
                this,
                this.getX(),
                this.getEyeY(),
                this.getZ()
        );

        if (nearestPlayer != null) {
            this.setTarget(nearestPlayer);
        }
    }

    @Override
    protected void checkFallDamage(double heightDifference, boolean onGround, BlockState blockState, BlockPos pos) {
        if (this.isInLava()) {
            // Lava resets the accumulated fall distance, so bobbing up and down in lava never adds
            // up to fall damage once the guardian leaves it.
            this.fallDistance = 0.0D;
            return;
        }
        super.checkFallDamage(heightDifference, onGround, blockState, pos);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Wither is applied only when the vanilla attack actually landed.
        if (!super.doHurtTarget(level, target)) {
            return false;
        }

        if (target instanceof LivingEntity livingEntity) {
            // Gives any living target 100 ticks, five seconds, of Wither at the base level.
            livingEntity.addEffect(new MobEffectInstance(MobEffects.WITHER, 100));
        }

        return true;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance mobEffect) {
        // Makes the guardian immune to Wither, including Wither from other guardians' hits.
        if (mobEffect.getEffect() == MobEffects.WITHER) {
            return false;
        }
        return super.canBeAffected(mobEffect);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Retargeting happens only if damage was applied, so a blocked or cancelled hit leaves the
        // current target alone.
        boolean wasHurt = super.hurtServer(level, damageSource, amount);
        if (!wasHurt) {
            return false;
        }

        Entity attacker = damageSource.getEntity();
        // Switches to the latest living attacker even while chasing another target, and starts the
        // path at once rather than waiting for the 10-tick repath. Warden attackers are never
        // taken as targets.
        if (attacker instanceof LivingEntity livingEntity && livingEntity.isAlive() && !(livingEntity instanceof EternalWardenEntity)) {
            this.setTarget(livingEntity);
            this.setAggressive(true);
            this.getNavigation().moveTo(livingEntity, CHASE_SPEED);
        }

        return true;
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Any warden passed to this method becomes no target, with aggression and movement
        // stopped. Other values, including null, pass through unchanged.
        if (target instanceof EternalWardenEntity) {
            super.setTarget(null);
            this.setAggressive(false);
            this.getNavigation().stop();
            return;
        }

        super.setTarget(target);
    }

    /**
     * Melee goal that sets the aggressive flag from the attack cooldown instead of leaving it on
     * for the whole fight.
     */
    private static final class AttackGoal extends MeleeAttackGoal {
        private final EternalGuardianEntity guardian;
        /**
         * Ticks since the goal started, reset in start.
         */
        private int ticks;

        private AttackGoal(EternalGuardianEntity guardian, double speedModifier, boolean pauseWhenMobIdle) {
            super(guardian, speedModifier, pauseWhenMobIdle);
            this.guardian = guardian;
        }

        @Override
        public void start() {
            super.start();
            this.ticks = 0;
            // Set true on start, but the first tick overrides it by the rule in tick.
            this.guardian.setAggressive(true);
        }

        @Override
        public void stop() {
            super.stop();
            this.guardian.setAggressive(false);
        }

        @Override
        public void tick() {
            super.tick();
            this.ticks++;
            // Aggressive only from the fifth tick on and while less than half the attack interval
            // remains; with an interval of 20, the flag is true when fewer than 10 ticks are left
            // before the next attack.
            this.guardian.setAggressive(this.ticks >= 5 && this.getTicksUntilNextAttack() < this.getAttackInterval() / 2);
        }
    }
}
