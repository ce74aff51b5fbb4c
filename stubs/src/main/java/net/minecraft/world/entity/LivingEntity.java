// Stand-in for Minecraft's LivingEntity: only what the mod uses. Health, damage and death (with
// Fabric's AFTER_DAMAGE and AFTER_DEATH), the attributes registered for the type, effects,
// equipment, the glide state, the walk animation and the last attacker are real.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    public int hurtTime;
    public int deathTime;
    /** Swing progress of the arm, 0..1, and its value a tick before. */
    public float attackAnim;
    public float oAttackAnim;

    /**
     * The game adds 1 to a negative difference because attackAnim wraps back to 0, but this stub
     * does not, so a swing that restarts interpolates backwards.
     */
    public float getAttackAnim(float partialTick) {
        return oAttackAnim + (attackAnim - oAttackAnim) * partialTick;
    }
    public int invulnerableTime;
    /** The legs' swing, advanced each tick by the distance walked. */
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot;
    public float yHeadRot;
    public float xxa;
    public float yya;
    public float zza;
    public boolean swinging;
    public InteractionHand swingingArm;
    protected boolean jumping;
    private float speed;

    protected LivingEntity() {
        this(null, null);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type != null && DefaultAttributes.hasSupplier(type)
                ? DefaultAttributes.getSupplier(type)
                : this instanceof Player ? Player.createAttributes().build() : createLivingAttributes().build();
        this.attributes = new AttributeMap(supplier);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE);
    }

    // ---- attributes

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    // ---- health, damage and death

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /**
     * Takes the damage: an invulnerable or dead entity takes none; otherwise the health drops, the
     * living attacker is remembered, and at no health the entity dies; one that lives on fires
     * Fabric's AFTER_DAMAGE.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The full amount comes off the health, with no armor or effect reduction as in the game.
        // invulnerableTime is never checked or set here, although the game uses it to block repeat
        // hits.
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0.0F && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune()) {
            return false;
        }
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity living) {
            setLastHurtByMob(living);
            if (living instanceof Player player) lastHurtByPlayer = player;
        }
        hurtTime = 10;
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(source);
        } else {
            net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
            net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    /** A dead entity stays in its level for 20 ticks before it is removed. */
    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // The game also drops the loot table and experience here. This stub drops only custom loot
        // and equipment.
        boolean byPlayer = lastHurtByPlayer != null;
        dropCustomDeathLoot(level, source, byPlayer);
        dropEquipment(level);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
    }

    protected void dropEquipment(ServerLevel level) {
    }

    /** Damage from any side: only the server's hurtServer counts. */
    public boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    /** The void deals 4 damage a tick. */
    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return super.causeFallDamage(fallDistance, damageMultiplier, source);
    }

    public boolean isEffectiveAi() {
        return level() != null && !level().isClientSide();
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    /**
     * This always gives null, and setLastHurtMob ignores its argument, whereas the game keeps the
     * last entity this one hurt.
     */
    public LivingEntity getLastHurtMob() {
        return null;
    }

    public void setLastHurtMob(Entity entity) {
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && (player.isCreative() || player.isSpectator())) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && isAlive();
    }

    public void knockback(double strength, double x, double z) {
        // The game scales strength by the KNOCKBACK_RESISTANCE attribute and lifts the entity only
        // when it is on the ground. This stub does neither.
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().x / 2.0 - push.x, Math.min(0.4, getDeltaMovement().y / 2.0 + strength), getDeltaMovement().z / 2.0 - push.z);
    }

    public boolean isSensitiveToWater() {
        return false;
    }

    public boolean isBaby() {
        return false;
    }

    public float getScale() {
        // The SCALE attribute is ignored here, though the game's getScale reads it.
        return isBaby() ? 0.5F : 1.0F;
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        // A second instance of the same effect replaces the first outright, whereas the game
        // updates the existing instance.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** On the server each active effect acts and counts down; a spent one is removed. */
    protected void tickEffects() {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        for (MobEffectInstance effect : java.util.List.copyOf(activeEffects.values())) {
            if (!effect.tickServer(serverLevel, this)) activeEffects.remove(effect.getEffect(), effect);
        }
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swing(hand);
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    // ---- movement

    public void aiStep() {
    }

    @Override
    public void tick() {
        // The walk follows the distance moved since the last tick: a quarter block or more is full speed.
        walkAnimation.update(Math.min((float) Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo)) * 4.0F, 1.0F), 0.4F);
        super.tick();
        if (isDeadOrDying()) tickDeath();
        tickEffects();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        // aiStep is empty in this stub, so no movement input is applied, whereas the game moves
        // the entity from aiStep through travel.
        aiStep();
    }

    public void travel(Vec3 travelVector) {
        // This moves by the current velocity only and ignores travelVector, without the gravity or
        // friction the game applies.
        move(MoverType.SELF, getDeltaMovement());
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** Gliding, as a player with an elytra starts it. */
    protected boolean fallFlying;

    public boolean isFallFlying() {
        return fallFlying;
    }

    public boolean hasLineOfSight(Entity other) {
        // Only the level is compared here, whereas the game also traces a ray for blocks in the
        // way.
        return other.level() == level();
    }

    /**
     * Walks down from the point to the first block that blocks motion and stands the entity on it
     * when the space there is free; false (and no move) when there is no floor above the bottom
     * of the world or the space is taken.
     */
    public boolean randomTeleport(double x, double y, double z, boolean showParticles) {
        Level level = level();
        net.minecraft.core.BlockPos.MutableBlockPos pos = new net.minecraft.core.BlockPos.MutableBlockPos(x, y, z);
        while (pos.getY() > level.getMinY() && !level.getBlockState(pos.below()).blocksMotion()) {
            pos.setY(pos.getY() - 1);
        }
        if (!level.getBlockState(pos.below()).blocksMotion()) return false;
        int height = Math.max(1, (int) Math.ceil(getBbHeight()));
        for (int i = 0; i < height; i++) {
            if (level.getBlockState(pos.above(i)).blocksMotion()) return false;
        }
        // showParticles is ignored, and unlike the game there is no check for liquid at the
        // destination.
        teleportTo(x, pos.getY(), z);
        return true;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    // ---- sounds

    protected SoundEvent getHurtSound(DamageSource source) {
        // The game gives the generic hurt and death sounds and a random pitch around 1, while this
        // stub gives null and 1.
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return 1.0F;
    }
}
