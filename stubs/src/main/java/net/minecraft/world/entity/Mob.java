// Stand-in for Minecraft's Mob: only what the mod uses. Goals run each server tick, the target is
// kept, a melee hit deals the ATTACK_DAMAGE attribute, and interaction reaches mobInteract.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected JumpControl jumpControl;
    protected int xpReward;
    private final Sensing sensing;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean leftHanded;
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        this.sensing = new Sensing(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        return EntitySpawnReason.isSpawner(reason) || level.getBlockState(below).isValidSpawn(level, below, type);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    // ---- AI

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setPathfindingMalus(PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public int getHeadRotSpeed() {
        return 10;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level() instanceof ServerLevel serverLevel && !isNoAi() && isAlive()) {
            serverAiStep();
        }
    }

    /** Runs the target goals, then the goals, then navigation and the controls. */
    protected void serverAiStep() {
        // The game ticks sensing first, runs the selectors fully only every other tick and also
        // calls customServerAiStep. Here sensing is never ticked and both selectors run in full
        // every tick.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    /** One melee hit: deals the ATTACK_DAMAGE attribute as a mob attack. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Unlike the game, this applies no ATTACK_KNOCKBACK knockback, enchantment damage or fire
        // to the target.
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), damage);
        if (hurt) {
            setLastHurtMob(target);
        }
        return hurt;
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // The game tests its attack bounding box against the target's box, while this stub
        // compares the squared centre distance with a fixed reach.
        double reach = getBbWidth() * 0.5 + 0.8 + target.getBbWidth() * 0.5;
        return distanceToSqr(target) <= reach * reach + 1.0;
    }

    private boolean canPickUpLoot;

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public boolean isLeashed() {
        // This is always false because the stub keeps no leash holder, unlike the game.
        return false;
    }

    /** Turns the mob to face the entity, at most by the given angles. */
    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double dy = entity.getEyeY() - getEyeY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The angles are set at once and the two maximum increases are ignored, whereas the game
        // turns by at most those amounts each call.
        setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        setXRot((float) -(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
    }

    protected void playEatingSound() {
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return xpReward;
    }

    // ---- interaction

    /** The player's interaction with this mob; reaches mobInteract. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The game handles leads and items such as spawn eggs before calling mobInteract, but here
        // only death is checked first.
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean canBeLeashed() {
        return true;
    }

    // ---- spawning

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        populateDefaultEquipmentSlots(getRandom(), difficulty);
        if (getRandom().nextFloat() < 0.05F) setLeftHanded(true);
        return spawnGroupData;
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        return true;
    }

    public boolean checkSpawnObstruction(LevelReader level) {
        return level.isUnobstructed(this);
    }

    public int getMaxSpawnClusterSize() {
        return 4;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public boolean requiresCustomPersistence() {
        return isPassenger();
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public void setLeftHanded(boolean leftHanded) {
        this.leftHanded = leftHanded;
    }

    @Override
    public HumanoidArm getMainArm() {
        return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    /**
     * The chance is ignored, whereas the game stores it for equipment drops.
     */
    public void setDropChance(EquipmentSlot slot, float chance) {
    }

    // ---- home

    public boolean isWithinHome() {
        return isWithinHome(blockPosition());
    }

    public boolean isWithinHome(BlockPos pos) {
        return homeRadius == -1 || homePosition.distSqr(pos) < (double) (homeRadius * homeRadius);
    }

    public void setHomeTo(BlockPos pos, int radius) {
        homePosition = pos;
        homeRadius = radius;
    }

    public void clearHome() {
        homeRadius = -1;
    }

    // ---- sounds

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    public int getAmbientSoundInterval() {
        return 80;
    }
}
