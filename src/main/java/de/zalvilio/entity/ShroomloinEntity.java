/*
 * Defines the shared behaviour of the mushroom monsters: melee hunting of players, a synced type
 * id that picks textures, a swell counter and a timed conversion. Each tick both sides step the
 * swell in the direction the server sets, and the server alone counts down a running conversion
 * and applies the pending type when it reaches zero. mobInteract starts a conversion, and the save
 * data keeps the type and any unfinished conversion across reloads.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModSounds;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A hostile mushroom creature. Its type (a ShroomloinType) picks its textures and is synced; a
 * subclass only names its default type. It swells while its target is close, which the renderer
 * shows as a pulsing flash, and the conversion item of another type turns it into that type
 * after a short shaking.
 */
public abstract class ShroomloinEntity extends Monster {
    private static final String TYPE_KEY = "ShroomloinType";
    private static final String CONVERSION_KEY = "ConversionTime";
    /**
     * An empty id means the subclass default.
     */
    private static final EntityDataAccessor<String> TYPE_ID = SynchedEntityData.defineId(ShroomloinEntity.class, EntityDataSerializers.STRING);
    /**
     * Ticks left until the conversion ends; 0 when not converting. Synced for the shaking.
     */
    private static final EntityDataAccessor<Integer> CONVERSION_TIME = SynchedEntityData.defineId(ShroomloinEntity.class, EntityDataSerializers.INT);
    /**
     * 60 ticks is three seconds of shaking.
     */
    public static final int CONVERSION_TICKS = 60;
    /**
     * 1 while the target is close, -1 otherwise. Synced, so the swell counts on both sides.
     */
    private static final EntityDataAccessor<Integer> SWELL_DIR = SynchedEntityData.defineId(ShroomloinEntity.class, EntityDataSerializers.INT);
    /**
     * The swell counts up to MAX_SWELL while the target is within SWELL_RANGE blocks and back down
     * otherwise.
     */
    public static final int MAX_SWELL = 30;
    /**
     * Compared as a square, 3 × 3 = 9, so no root is taken.
     */
    private static final double SWELL_RANGE = 3.0D;
    /**
     * Counts between 0 and MAX_SWELL on each side; not saved, so it restarts at 0 on load.
     */
    private int swell;
    /**
     * The swell at the start of this tick, kept for smooth drawing between ticks.
     */
    private int oldSwell;
    /**
     * Server-side id of the type a running conversion will end in; empty when none.
     */
    private String pendingTypeId = "";

    protected ShroomloinEntity(EntityType<? extends ShroomloinEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Used whenever the synced id is empty or not resolved by ShroomloinType.
     */
    protected abstract ShroomloinType defaultShroomloinType();

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TYPE_ID, "");
        builder.define(CONVERSION_TIME, 0);
        builder.define(SWELL_DIR, -1);
    }

    public ShroomloinType getShroomloinType() {
        // An id that getById cannot resolve falls back to the default instead of null.
        ShroomloinType type = ShroomloinType.getById(this.entityData.get(TYPE_ID));
        return type != null ? type : this.defaultShroomloinType();
    }

    public void setShroomloinType(ShroomloinType type) {
        // null is stored as an empty id, which reads back as the default.
        this.entityData.set(TYPE_ID, type == null ? "" : type.id().toString());
    }

    public boolean isConverting() {
        return this.entityData.get(CONVERSION_TIME) > 0;
    }

    /**
     * 0 when calm, up to 1 at full swell, taken between the last two ticks.
     */
    public float getShroomloinFlashIntensity(float partialTick) {
        // The lerp is divided by MAX_SWELL - 2, which is 28: a swell of 14 gives 0.5.
        return Mth.lerp(partialTick, (float) this.oldSwell, (float) this.swell) / (float) (MAX_SWELL - 2);
    }

    @Override
    public void tick() {
        // Kept before super.tick so oldSwell and swell span exactly this tick.
        this.oldSwell = this.swell;
        super.tick();
        if (!this.level().isClientSide()) {
            LivingEntity target = this.getTarget();
            // Compares squared distance: a target 2 blocks off (4 < 9) makes the swell rise; one 3
            // or more blocks away makes it fall.
            boolean close = target != null && target.isAlive() && this.distanceToSqr(target) < SWELL_RANGE * SWELL_RANGE;
            this.entityData.set(SWELL_DIR, close ? 1 : -1);
        }
        // Runs on the client too, from the synced direction, so both counters agree without
        // syncing the count; the clamp holds it at 0 or 30 once reached.
        this.swell = Mth.clamp(this.swell + this.entityData.get(SWELL_DIR), 0, MAX_SWELL);
        if (this.level().isClientSide()) {
            return;
        }

        int conversionTime = this.entityData.get(CONVERSION_TIME);
        if (conversionTime > 0) {
            this.entityData.set(CONVERSION_TIME, conversionTime - 1);
            // Checked on the value before the decrement, so the type changes on the tick the timer
            // reaches 0, 60 ticks after the start.
            if (conversionTime == 1) {
                this.finishConversion();
            }
        }
    }

    /**
     * The conversion item of another type starts the conversion into that type, and is used up
     * unless the player has infinite materials.
     */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // An empty hand or an item of no type yields null and falls through to the base
        // interaction.
        ShroomloinType target = stack.isEmpty() ? null : ShroomloinType.getByItem(stack.getItem());
        // The item of the current type, or any item while converting, does nothing here, so a
        // running conversion cannot be restarted or redirected.
        if (target != null && target != this.getShroomloinType() && !this.isConverting()) {
            // The client only returns SUCCESS; the server takes the item and starts the timer.
            if (!this.level().isClientSide()) {
                if (!player.hasInfiniteMaterials()) {
                    stack.shrink(1);
                }
                this.pendingTypeId = target.id().toString();
                this.entityData.set(CONVERSION_TIME, CONVERSION_TICKS);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private void finishConversion() {
        // If the id does not resolve, the type stays as it was; the pending id is cleared either
        // way.
        ShroomloinType target = ShroomloinType.getById(this.pendingTypeId);
        if (target != null) {
            this.setShroomloinType(target);
        }
        this.pendingTypeId = "";
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Writes the resolved type, so a default-type shroomloin saves its default id explicitly.
        output.putString(TYPE_KEY, this.getShroomloinType().id().toString());
        // Conversion state is written only mid-conversion; a loaded entity without it starts idle.
        if (this.isConverting()) {
            output.putInt(CONVERSION_KEY, this.entityData.get(CONVERSION_TIME));
            output.putString("ConversionType", this.pendingTypeId);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.setShroomloinType(ShroomloinType.getById(input.getStringOr(TYPE_KEY, "")));
        this.pendingTypeId = input.getStringOr("ConversionType", "");
        // A time without a pending type becomes 0, and a negative saved time is raised to 0, so a
        // conversion only resumes when it has a type to end in.
        this.entityData.set(CONVERSION_TIME, this.pendingTypeId.isEmpty() ? 0 : Math.max(0, input.getIntOr(CONVERSION_KEY, 0)));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_SHROOMLOIN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_SHROOMLOIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ENTITY_SHROOMLOIN_DEATH;
    }
}
