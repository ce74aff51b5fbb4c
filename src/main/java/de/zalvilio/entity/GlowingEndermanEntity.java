/*
 * Makes a glowing enderman variant that players can tame with cave pumpkin pie and that then acts
 * as a companion. While untamed it drops any target every tick and teleports away when hurt. Once
 * tamed it gets stronger attributes, never despawns, and defends its owner through both the
 * per-tick server logic and the two owner-assist target goals. Right-clicks by the owner heal it
 * or switch it between following the owner and staying within 12 blocks of a fixed block. Tamed
 * state, follow state, owner and a short mode-switch animation are kept in synced entity data so
 * the client can show them, and everything except the animation is saved.
 */
package de.zalvilio.entity;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.util.ModItems;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class GlowingEndermanEntity extends OverhauledEndermanEntity {
    /**
     * Entity event ids broadcast by tryTame and setFollowingOwner and matched by value in
     * handleEntityEvent. Tame success and the switch to follow mode both show hearts; a failed
     * tame shows smoke.
     */
    private static final byte EVENT_TAME_SUCCESS = 7;
    private static final byte EVENT_TAME_FAIL = 6;
    private static final byte EVENT_FOLLOW_MODE = 8;
    /**
     * Synced flags for tamed and following; defineSynchedData starts them as untamed and
     * following, so a freshly tamed enderman follows its owner.
     */
    private static final EntityDataAccessor<Boolean> DATA_TAMED = SynchedEntityData.defineId(GlowingEndermanEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOWING_OWNER = SynchedEntityData.defineId(GlowingEndermanEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Tick count of the mode-switch animation, counted down from 10 on the server in tick, and the
     * animation's kind, which holds one of the MODE_SWITCH values below.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE_SWITCH_TICKS = SynchedEntityData.defineId(GlowingEndermanEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_MODE_SWITCH_TYPE = SynchedEntityData.defineId(GlowingEndermanEntity.class, EntityDataSerializers.INT);
    /**
     * Owner reference, stored by UUID; it is empty until a taming attempt succeeds.
     */
    private static final EntityDataAccessor<Optional<EntityReference<LivingEntity>>> DATA_OWNER = SynchedEntityData.defineId(GlowingEndermanEntity.class, EntityDataSerializers.OPTIONAL_LIVING_ENTITY_REFERENCE);
    private static final int MODE_SWITCH_NONE = 0;
    private static final int MODE_SWITCH_FOLLOW = 1;
    private static final int MODE_SWITCH_STAY = 2;
    /**
     * Taming succeeds when random.nextInt(3) returns 0, which is one attempt in three on average.
     */
    private static final int TAME_CHANCE_DENOMINATOR = 3;
    private static final int MODE_SWITCH_ANIMATION_TICKS = 10;
    /**
     * Radius in blocks passed to setHomeTo in stay mode; getStayPosition draws x and z offsets
     * from the same range, -12 to 12.
     */
    private static final int STAY_HOME_RADIUS = 12;
    /**
     * Base attribute values written by applyCompanionAttributes; taming doubles max health from 20
     * to 40 and adds armor.
     */
    private static final double UNTAMED_MAX_HEALTH = 20.0;
    private static final double UNTAMED_MOVEMENT_SPEED = 0.3;
    private static final double UNTAMED_ATTACK_DAMAGE = 4.0;
    private static final double UNTAMED_ARMOR = 0.0;
    private static final double UNTAMED_ARMOR_TOUGHNESS = 0.0;
    private static final double UNTAMED_KNOCKBACK_RESISTANCE = 0.0;
    private static final double TAMED_MAX_HEALTH = 40.0;
    private static final double TAMED_MOVEMENT_SPEED = 0.32;
    private static final double TAMED_ATTACK_DAMAGE = 6.0;
    private static final double TAMED_ARMOR = 12.0;
    private static final double TAMED_ARMOR_TOUGHNESS = 4.0;
    private static final double TAMED_KNOCKBACK_RESISTANCE = 0.25;
    /**
     * Squared distances, so the blocks are their roots: 4 blocks starts the follow goal, 2 blocks
     * stops it, 9 blocks triggers a teleport to the owner, 2.5 blocks is the pathing threshold in
     * updateOwnerProximity, and 24 blocks limits owner assistance while staying.
     */
    private static final double START_FOLLOW_DISTANCE_SQR = 16.0;
    private static final double STOP_FOLLOW_DISTANCE_SQR = 4.0;
    private static final double TELEPORT_TO_OWNER_DISTANCE_SQR = 81.0;
    private static final double OWNER_PATHING_DISTANCE_SQR = 6.25;
    private static final double OWNER_ASSIST_DISTANCE_SQR = 576.0;
    /**
     * Combat targeting conditions used by OwnerAssistGoal when checking whether the owner's enemy
     * can be attacked.
     */
    private static final TargetingConditions OWNER_TARGETING = TargetingConditions.forCombat();
    /**
     * Anchor block for stay mode. It is null while following or untamed, and it is saved as a
     * three-int array.
     */
    @Nullable
    private BlockPos stayCenter;
    /**
     * Owner hurt timestamps last handled by updateOwnerAssistTarget, so each new hurt event is
     * handled only once. They start at 0 and are not saved.
     */
    private int lastOwnerHurtByTimestamp;
    private int lastOwnerHurtTargetTimestamp;

    public GlowingEndermanEntity(EntityType<? extends GlowingEndermanEntity> entityType, Level level) {
        super(OverhauledEndermanVariant.GLOWING, entityType, level);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults: untamed, following, no animation and no owner.
        builder.define(DATA_TAMED, false).define(DATA_FOLLOWING_OWNER, true).define(DATA_MODE_SWITCH_TICKS, 0).define(DATA_MODE_SWITCH_TYPE, 0).define(DATA_OWNER, Optional.empty());
    }

    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Tamed", this.isTamed());
        output.putBoolean("FollowingOwner", this.isFollowingOwner());
        // The owner is written as a UUID string, or omitted when there is none.
        output.storeNullable("Owner", UUIDUtil.STRING_CODEC, this.entityData.get(DATA_OWNER).map(EntityReference::getUUID).orElse(null));
        // StayCenter is written only while it is set, so a following or untamed enderman saves no
        // anchor.
        if (this.stayCenter != null) {
            output.putIntArray("StayCenter", new int[]{this.stayCenter.getX(), this.stayCenter.getY(), this.stayCenter.getZ()});
        }
    }

    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.entityData.set(DATA_TAMED, input.getBooleanOr("Tamed", false));
        this.entityData.set(DATA_FOLLOWING_OWNER, input.getBooleanOr("FollowingOwner", true));
        // A missing or unreadable Owner leaves the reference empty.
        this.entityData.set(DATA_OWNER, input.read("Owner", UUIDUtil.STRING_CODEC).map(EntityReference::of));
        int[] stayCenterArray = input.getIntArray("StayCenter").orElse(null);
        // An array shorter than three ints is treated as absent. A tamed enderman in stay mode
        // then gets its current block as the anchor in applyModeLocation.
        this.stayCenter = stayCenterArray != null && stayCenterArray.length >= 3 ? new BlockPos(stayCenterArray[0], stayCenterArray[1], stayCenterArray[2]) : null;
        // Animation state is not saved, so a reloaded entity never resumes a half-played mode
        // switch.
        this.entityData.set(DATA_MODE_SWITCH_TICKS, 0);
        this.entityData.set(DATA_MODE_SWITCH_TYPE, 0);
        // Must run after the flags are restored, because applyModeLocation and
        // applyCompanionAttributes both read isTamed and isFollowingOwner. healToFull is false
        // here, so loading only clamps health that exceeds the new maximum.
        this.applyModeLocation();
        this.applyCompanionAttributes(this.isTamed(), false);
        if (this.isTamed()) {
            this.setPersistenceRequired();
        }

    }

    /**
     * Lower numbers win. Following the owner (1) outranks tempting (2) and melee (3), and
     * strolling runs only when nothing above it wants to move. Among targets, defending against
     * the owner's attacker (1) comes before joining the owner's attacks (2).
     */
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new GlowingFollowOwnerGoal());
        this.goalSelector.addGoal(2, new UntamedTemptGoal());
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.15, false));
        this.goalSelector.addGoal(7, new GlowingRandomStrollGoal());
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal());
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal());
    }

    public void tick() {
        super.tick();
        // The countdown runs only on the server, and the synced value drives getModeSwitchProgress
        // on the client. Example: setFollowingOwner writes 10; after 10 server ticks the value
        // reaches 0 and the type resets to none.
        if (this.entityData.get(DATA_MODE_SWITCH_TICKS) > 0 && !this.level().isClientSide()) {
            int remainingTicks = this.entityData.get(DATA_MODE_SWITCH_TICKS) - 1;
            this.entityData.set(DATA_MODE_SWITCH_TICKS, remainingTicks);
            if (remainingTicks <= 0) {
                this.entityData.set(DATA_MODE_SWITCH_TYPE, 0);
            }
        }

        // An untamed enderman never keeps a target, whatever set it.
        if (!this.level().isClientSide() && !this.isTamed() && this.getTarget() != null) {
            this.setTarget((LivingEntity)null);
        }

        // Assistance runs before proximity. A target set by updateOwnerAssistTarget therefore
        // makes updateOwnerProximity skip following on the same tick.
        if (!this.level().isClientSide() && this.isTamed()) {
            this.updateOwnerAssistTarget();
            this.updateOwnerProximity();
        }

    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // When the superclass applied no damage, the enderman does not react at all.
        if (!hurt) {
            return false;
        } else {
            Entity attacker = source.getEntity();
            // A tamed enderman strikes back at any living attacker that is still alive and is
            // neither its owner nor allied to it or the owner.
            if (this.isTamed()) {
                if (attacker instanceof LivingEntity) {
                    LivingEntity livingAttacker = (LivingEntity)attacker;
                    if (livingAttacker.isAlive() && !this.isFriendlyTo(livingAttacker)) {
                        this.setTarget(livingAttacker);
                        this.setBeingStaredAt();
                    }
                }

                return true;
            } else {
                // An untamed enderman forgets both its target and its last attacker so it will not
                // retaliate, then tries to flee by teleporting.
                this.setTarget((LivingEntity)null);
                this.setLastHurtByMob((LivingEntity)null);
                this.teleportAwayFromThreat(attacker);
                return true;
            }
        }
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return super.mobInteract(player, hand);
        } else {
            ItemStack itemStack = player.getItemInHand(hand);
            boolean berryItem = this.isTamingOrHealingItem(itemStack);
            boolean ownerInteraction = this.isOwnedBy(player);
            // On the client, the cases the server will handle report SUCCESS right away. Ownership
            // is read from the synced owner UUID, so the client can decide it too.
            if (this.level().isClientSide()) {
                if (!this.isTamed() && berryItem) {
                    return InteractionResult.SUCCESS;
                }

                if (ownerInteraction) {
                    return InteractionResult.SUCCESS;
                }
            }

            // The order of checks matters. Any player holding pie makes a taming attempt on an
            // untamed enderman. The owner with pie heals it only when it is below max health.
            // Otherwise the owner toggles the mode, so an owner holding pie next to a full-health
            // companion switches follow or stay and keeps the pie.
            if (!this.isTamed() && berryItem) {
                this.tryTame(player, itemStack);
                return InteractionResult.CONSUME;
            } else if (ownerInteraction && berryItem && this.getHealth() < this.getMaxHealth()) {
                this.consumeInteractionItem(player, itemStack);
                this.heal(this.healAmount(itemStack));
                return InteractionResult.CONSUME;
            } else if (ownerInteraction) {
                this.setFollowingOwner(!this.isFollowingOwner(), true);
                return InteractionResult.CONSUME;
            } else {
                return super.mobInteract(player, hand);
            }
        }
    }

    /**
     * Allies are superclass allies, the owner, and anything allied to the owner. When getOwner
     * returns null, for example when the owner is offline, only superclass alliances count.
     */
    private boolean isFriendlyTo(Entity entity) {
        if (super.isAlliedTo(entity)) {
            return true;
        } else {
            Player owner = this.getOwner();
            if (owner == null) {
                return false;
            } else {
                return entity == owner || owner.isAlliedTo(entity);
            }
        }
    }

    /**
     * A tamed enderman never despawns at a distance, and requiresCustomPersistence below also
     * reports it as persistent.
     */
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return !this.isTamed() && super.removeWhenFarAway(distanceToClosestPlayer);
    }

    public boolean requiresCustomPersistence() {
        return this.isTamed() || super.requiresCustomPersistence();
    }

    /**
     * Client-side handling of the events broadcast by tryTame and setFollowingOwner; all other ids
     * go to the superclass.
     */
    public void handleEntityEvent(byte entityEventId) {
        if (entityEventId == 7) {
            this.spawnTamingParticles(true);
        } else if (entityEventId == 6) {
            this.spawnTamingParticles(false);
        } else if (entityEventId == 8) {
            this.spawnTamingParticles(true);
        } else {
            super.handleEntityEvent(entityEventId);
        }

    }

    /**
     * Progress runs from 0 up to 0.9 as the count falls from 10 to 1. For example, 4 remaining
     * gives (10 - 4) / 10 = 0.6. It reports 0 once the count reaches 0, not 1.
     */
    public float getModeSwitchProgress() {
        int remainingTicks = this.entityData.get(DATA_MODE_SWITCH_TICKS);
        if (remainingTicks <= 0) {
            return 0.0F;
        } else {
            int elapsedTicks = 10 - remainingTicks;
            return (float)elapsedTicks / 10.0F;
        }
    }

    public int getModeSwitchType() {
        return this.entityData.get(DATA_MODE_SWITCH_TYPE);
    }

    public boolean isTamed() {
        return this.entityData.get(DATA_TAMED);
    }

    public boolean isFollowingOwner() {
        return this.entityData.get(DATA_FOLLOWING_OWNER);
    }

    /**
     * The owner UUID is looked up among the players in this entity's level, so this returns null
     * when the owner is offline or in another level even though the enderman is still owned.
     */
    @Nullable
    public Player getOwner() {
        return this.entityData.get(DATA_OWNER).map(owner -> this.level().getPlayerByUUID(owner.getUUID())).orElse(null);
    }

    /**
     * Compares UUIDs only, so it recognizes the owner even when getOwner would find no player.
     */
    private boolean isOwnedBy(Entity entity) {
        return entity instanceof Player && this.entityData.get(DATA_OWNER).filter(owner -> owner.getUUID().equals(entity.getUUID())).isPresent();
    }

    /**
     * The pie is consumed whether or not the attempt succeeds. On success the enderman gets its
     * owner, follow mode without animation, persistence and tamed attributes healed to full, then
     * broadcasts hearts and fires the tame advancement trigger for server players. On failure it
     * only broadcasts smoke.
     */
    private void tryTame(Player player, ItemStack itemStack) {
        this.consumeInteractionItem(player, itemStack);
        if (this.random.nextInt(3) == 0) {
            this.entityData.set(DATA_TAMED, true);
            this.entityData.set(DATA_OWNER, Optional.of(EntityReference.of(player)));
            this.setFollowingOwner(true, false);
            this.setPersistenceRequired();
            this.applyCompanionAttributes(true, true);
            this.setHealth(this.getMaxHealth());
            this.level().broadcastEntityEvent(this, (byte)7);
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer)player;
                DeadlineAdvancementTriggers.triggerEvent(serverPlayer, "glowing_enderman_tame");
            }
        } else {
            this.level().broadcastEntityEvent(this, (byte)6);
        }

    }

    /**
     * Stopping navigation keeps a path started in the old mode from carrying on. Stay mode makes
     * the current block the anchor with a 12-block home radius, while follow mode clears both.
     * Only an animated switch to follow mode broadcasts the heart event, and only from the server.
     */
    private void setFollowingOwner(boolean followingOwner, boolean animate) {
        this.entityData.set(DATA_FOLLOWING_OWNER, followingOwner);
        this.getNavigation().stop();
        if (followingOwner) {
            this.stayCenter = null;
            this.clearHome();
        } else {
            this.stayCenter = this.blockPosition();
            this.setHomeTo(this.stayCenter, 12);
        }

        if (animate) {
            this.entityData.set(DATA_MODE_SWITCH_TICKS, 10);
            this.entityData.set(DATA_MODE_SWITCH_TYPE, followingOwner ? 1 : 2);
            this.swing(InteractionHand.MAIN_HAND, true);
            if (followingOwner && !this.level().isClientSide()) {
                this.level().broadcastEntityEvent(this, (byte)8);
            }
        }

    }

    /**
     * Rebuilds the home area from the loaded flags. Untamed and following endermen have no anchor,
     * and a staying one without a saved anchor takes its current block.
     */
    private void applyModeLocation() {
        if (!this.isTamed()) {
            this.stayCenter = null;
            this.clearHome();
        } else if (this.isFollowingOwner()) {
            this.stayCenter = null;
            this.clearHome();
        } else {
            if (this.stayCenter == null) {
                this.stayCenter = this.blockPosition();
            }

            this.setHomeTo(this.stayCenter, 12);
        }

    }

    /**
     * Makes up to 16 rounds. Each round tries a directed jump away from the attacker and then the
     * superclass teleport(), and the method stops at the first success. With a null attacker only
     * teleport() is tried.
     */
    private void teleportAwayFromThreat(@Nullable Entity attacker) {
        for(int attempt = 0; attempt < 16; ++attempt) {
            if (attacker != null && this.teleportAwayFrom(attacker)) {
                return;
            }

            if (this.teleport()) {
                return;
            }
        }

    }

    /**
     * The direction is normalized in 3D but only its x and z parts move the target point. An
     * attacker due west gives the direction (1, 0, 0), a shift of 8 to 16 blocks east plus up to 2
     * blocks of jitter, and a y change of -3 to +3. An attacker straight above gives only jitter
     * on x and z. Positions that nearly coincide give no direction and return false.
     */
    private boolean teleportAwayFrom(Entity attacker) {
        Vec3 away = this.position().subtract(attacker.position());
        if (away.lengthSqr() < 1.0E-4) {
            return false;
        } else {
            away = away.normalize();
            double x = this.getX() + away.x * (8.0 + this.random.nextDouble() * 8.0) + (this.random.nextDouble() - 0.5) * 4.0;
            double y = this.getY() + (double)(this.random.nextInt(7) - 3);
            double z = this.getZ() + away.z * (8.0 + this.random.nextDouble() * 8.0) + (this.random.nextDouble() - 0.5) * 4.0;
            return this.teleport(x, y, z);
        }
    }

    /**
     * Tries up to 16 random blocks with x and z offsets of -2 to 2 and a y offset of -1 to 1. The
     * owner's own column (both offsets 0) is skipped, and the +0.5 centers the enderman on the
     * chosen block.
     */
    private boolean teleportNearOwner(Player owner) {
        BlockPos ownerPos = owner.blockPosition();

        for(int attempt = 0; attempt < 16; ++attempt) {
            int x = ownerPos.getX() + this.random.nextInt(5) - 2;
            int y = ownerPos.getY() + this.random.nextInt(3) - 1;
            int z = ownerPos.getZ() + this.random.nextInt(5) - 2;
            if ((Math.abs(x - ownerPos.getX()) >= 1 || Math.abs(z - ownerPos.getZ()) >= 1) && this.teleport(x + 0.5, y, z + 0.5)) {
                return true;
            }
        }

        return false;
    }

    /**
     * nextInt(25) - 12 spreads x and z across -12 to 12 around the anchor. Each column is snapped
     * to its top surface, ignoring leaves, and accepted only if a path to it exists. After 10
     * failed columns the method returns null, and the stroll goal falls back to its default
     * target.
     */
    @Nullable
    private Vec3 getStayPosition() {
        if (this.stayCenter == null) {
            return null;
        } else {
            for(int attempt = 0; attempt < 10; ++attempt) {
                int x = this.stayCenter.getX() + this.random.nextInt(25) - 12;
                int z = this.stayCenter.getZ() + this.random.nextInt(25) - 12;
                BlockPos surfacePos = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, this.stayCenter.getY(), z));
                if (this.navigation.createPath(surfacePos, 0) != null) {
                    return Vec3.atBottomCenterOf(surfacePos);
                }
            }

            return null;
        }
    }

    /**
     * The same item serves for taming, healing and the tempt goal.
     */
    private boolean isTamingOrHealingItem(ItemStack itemStack) {
        return itemStack.is(ModItems.CAVE_PUMPKIN_PIE);
    }

    /**
     * A fixed 6 health per pie, regardless of the stack.
     */
    private float healAmount(ItemStack itemStack) {
        return 6.0F;
    }

    /**
     * Players with infinite materials keep their pie.
     */
    private void consumeInteractionItem(Player player, ItemStack itemStack) {
        if (!player.hasInfiniteMaterials()) {
            itemStack.shrink(1);
        }

    }

    /**
     * healToFull is used on taming. Otherwise health is only clamped down, so an untamed enderman
     * with 35 health drops to its new maximum of 20.
     */
    private void applyCompanionAttributes(boolean tamed, boolean healToFull) {
        this.setAttributeBaseValue(Attributes.MAX_HEALTH, tamed ? 40.0 : 20.0);
        this.setAttributeBaseValue(Attributes.MOVEMENT_SPEED, tamed ? 0.32 : 0.3);
        this.setAttributeBaseValue(Attributes.ATTACK_DAMAGE, tamed ? 6.0 : 4.0);
        this.setAttributeBaseValue(Attributes.ARMOR, tamed ? 12.0 : 0.0);
        this.setAttributeBaseValue(Attributes.ARMOR_TOUGHNESS, tamed ? 4.0 : 0.0);
        this.setAttributeBaseValue(Attributes.KNOCKBACK_RESISTANCE, tamed ? 0.25 : 0.0);
        if (healToFull) {
            this.setHealth(this.getMaxHealth());
        } else if (this.getHealth() > this.getMaxHealth()) {
            this.setHealth(this.getMaxHealth());
        }

    }

    /**
     * An entity with no such attribute is skipped without error.
     */
    private void setAttributeBaseValue(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }

    }

    /**
     * The owner must be in the same level. A following enderman assists at any distance, while a
     * staying one assists only within 24 blocks (576 squared).
     */
    private boolean canAssistOwner(Player owner) {
        return owner.level() == this.level() && (this.isFollowingOwner() || this.distanceToSqr(owner) <= 576.0);
    }

    /**
     * Acts only while following with no target, for a live, non-spectator owner in the same level.
     * From 9 blocks away it tries a teleport and stops there whether or not the teleport succeeds.
     * Beyond 2.5 blocks with idle navigation it paths to the owner at 1.25 speed.
     */
    private void updateOwnerProximity() {
        if (this.isFollowingOwner() && this.getTarget() == null) {
            Player owner = this.getOwner();
            if (owner != null && owner.isAlive() && !owner.isSpectator() && owner.level() == this.level()) {
                double distanceToOwner = this.distanceToSqr(owner);
                if (distanceToOwner >= 81.0) {
                    this.teleportNearOwner(owner);
                    return;
                }

                if (distanceToOwner > 6.25 && this.navigation.isDone()) {
                    this.getNavigation().moveTo(owner, 1.25);
                }
            }

        }
    }

    /**
     * A changed timestamp is recorded even when the target is rejected, so the same hurt event is
     * never reconsidered. When the owner's attacker is chosen, the method returns before reading
     * the victim timestamp, and a new victim event is left for a later tick. Because the stored
     * values start at 0, an older hurt event the owner still carries can set a target on the first
     * tick after taming or loading.
     */
    private void updateOwnerAssistTarget() {
        Player owner = this.getOwner();
        if (owner != null && owner.isAlive() && this.canAssistOwner(owner)) {
            LivingEntity attacker = owner.getLastHurtByMob();
            int hurtByTimestamp = owner.getLastHurtByMobTimestamp();
            if (hurtByTimestamp != this.lastOwnerHurtByTimestamp) {
                this.lastOwnerHurtByTimestamp = hurtByTimestamp;
                if (this.canAssistAgainst(attacker)) {
                    this.setOwnerAssistTarget(attacker);
                    return;
                }
            }

            LivingEntity attackedTarget = owner.getLastHurtMob();
            int hurtTargetTimestamp = owner.getLastHurtMobTimestamp();
            if (hurtTargetTimestamp != this.lastOwnerHurtTargetTimestamp) {
                this.lastOwnerHurtTargetTimestamp = hurtTargetTimestamp;
                if (this.canAssistAgainst(attackedTarget)) {
                    this.setOwnerAssistTarget(attackedTarget);
                }
            }

        }
    }

    /**
     * The target must exist, must not be this enderman, must be alive and unfriendly, and must
     * pass canAttack.
     */
    private boolean canAssistAgainst(@Nullable LivingEntity target) {
        return target != null && target != this && target.isAlive() && !this.isFriendlyTo(target) && this.canAttack(target);
    }

    private void setOwnerAssistTarget(LivingEntity target) {
        this.setTarget(target);
        this.setBeingStaredAt();
    }

    /**
     * Seven particles spawn around the body with small random drift, hearts for success and smoke
     * for failure.
     */
    private void spawnTamingParticles(boolean successful) {
        ParticleOptions particle = successful ? ParticleTypes.HEART : ParticleTypes.SMOKE;

        for(int index = 0; index < 7; ++index) {
            double velocityX = this.random.nextGaussian() * 0.02;
            double velocityY = this.random.nextGaussian() * 0.02;
            double velocityZ = this.random.nextGaussian() * 0.02;
            this.level().addParticle(particle, this.getRandomX(1.0), this.getRandomY() + 0.5, this.getRandomZ(1.0), velocityX, velocityY, velocityZ);
        }

    }

    /**
     * Starts beyond 4 blocks and keeps going until within 2 blocks, so the enderman does not start
     * and stop at a single threshold. Its MOVE and LOOK flags keep goals that use those flags from
     * running at the same time.
     */
    private final class GlowingFollowOwnerGoal extends Goal {
        private static final double FOLLOW_SPEED = 1.25;
        private int timeToRecalcPath;

        private GlowingFollowOwnerGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            Player owner = GlowingEndermanEntity.this.getOwner();
            return GlowingEndermanEntity.this.isTamed() && GlowingEndermanEntity.this.isFollowingOwner() && owner != null && owner.isAlive() && !owner.isSpectator() && GlowingEndermanEntity.this.getTarget() == null && GlowingEndermanEntity.this.distanceToSqr(owner) > 16.0;
        }

        public boolean canContinueToUse() {
            Player owner = GlowingEndermanEntity.this.getOwner();
            return GlowingEndermanEntity.this.isTamed() && GlowingEndermanEntity.this.isFollowingOwner() && owner != null && owner.isAlive() && !owner.isSpectator() && GlowingEndermanEntity.this.getTarget() == null && GlowingEndermanEntity.this.distanceToSqr(owner) > 4.0;
        }

        public void start() {
            this.timeToRecalcPath = 0;
        }

        public void stop() {
            GlowingEndermanEntity.this.getNavigation().stop();
        }

        /**
         * The look target updates every tick, but movement is recomputed only every 10 ticks.
         * Because start zeroes the counter, the first tick recomputes at once. From 9 blocks the
         * enderman teleports. Otherwise it paths to the owner, and beyond 8 blocks (64 squared),
         * if navigation ends up done, for example with no path found, it teleports too.
         */
        public void tick() {
            Player owner = GlowingEndermanEntity.this.getOwner();
            if (owner != null) {
                GlowingEndermanEntity.this.getLookControl().setLookAt(owner, 10.0F, (float)GlowingEndermanEntity.this.getMaxHeadXRot());
                --this.timeToRecalcPath;
                if (this.timeToRecalcPath > 0) {
                    return;
                }

                this.timeToRecalcPath = this.adjustedTickDelay(10);
                double distanceToOwner = GlowingEndermanEntity.this.distanceToSqr(owner);
                if (distanceToOwner >= 81.0) {
                    GlowingEndermanEntity.this.teleportNearOwner(owner);
                    return;
                }

                GlowingEndermanEntity.this.getNavigation().moveTo(owner, 1.25);
                if (distanceToOwner > 64.0 && GlowingEndermanEntity.this.getNavigation().isDone()) {
                    GlowingEndermanEntity.this.teleportNearOwner(owner);
                }
            }

        }
    }

    /**
     * Speed 1.0 with an interval of 50. Strolling is blocked while the enderman has a target, and
     * while a tamed, following enderman's owner is found in its level.
     */
    private final class GlowingRandomStrollGoal extends RandomStrollGoal {
        private GlowingRandomStrollGoal() {
            super(GlowingEndermanEntity.this, 1.0, 50);
        }

        public boolean canUse() {
            if (GlowingEndermanEntity.this.getTarget() != null) {
                return false;
            } else if (GlowingEndermanEntity.this.isTamed() && GlowingEndermanEntity.this.isFollowingOwner() && GlowingEndermanEntity.this.getOwner() != null) {
                return false;
            } else {
                return super.canUse();
            }
        }

        protected Vec3 getPosition() {
            // A tamed, staying enderman wanders to points around its anchor.
            if (GlowingEndermanEntity.this.isTamed() && !GlowingEndermanEntity.this.isFollowingOwner()) {
                Vec3 stayPosition = GlowingEndermanEntity.this.getStayPosition();
                if (stayPosition != null) {
                    return stayPosition;
                }
            }

            return super.getPosition();
        }
    }

    /**
     * Tempts only untamed endermen without a target, using the pie predicate.
     */
    private final class UntamedTemptGoal extends TemptGoal {
        private UntamedTemptGoal() {
            super(GlowingEndermanEntity.this, 1.0, GlowingEndermanEntity.this::isTamingOrHealingItem, false);
        }

        public boolean canUse() {
            return !GlowingEndermanEntity.this.isTamed() && GlowingEndermanEntity.this.getTarget() == null && super.canUse();
        }

        public boolean canContinueToUse() {
            return !GlowingEndermanEntity.this.isTamed() && GlowingEndermanEntity.this.getTarget() == null && super.canContinueToUse();
        }
    }

    /**
     * Joins in on whatever the owner last hit.
     */
    private final class OwnerHurtTargetGoal extends OwnerAssistGoal {
        private OwnerHurtTargetGoal() {
            super();
        }

        @Nullable
        protected LivingEntity getOwnerTarget(Player owner) {
            return owner.getLastHurtMob();
        }

        protected int getOwnerTimestamp(Player owner) {
            return owner.getLastHurtMobTimestamp();
        }
    }

    /**
     * Defends the owner against whatever last hurt them.
     */
    private final class OwnerHurtByTargetGoal extends OwnerAssistGoal {
        private OwnerHurtByTargetGoal() {
            super();
        }

        @Nullable
        protected LivingEntity getOwnerTarget(Player owner) {
            return owner.getLastHurtByMob();
        }

        protected int getOwnerTimestamp(Player owner) {
            return owner.getLastHurtByMobTimestamp();
        }
    }

    /**
     * Base for both owner-assist target goals; the false passed to the superclass means the target
     * need not be in sight. canUse stores the candidate and accepts only a timestamp that differs
     * from the one saved at the last start. The candidate must also pass the combat conditions and
     * must not be friendly. Each goal keeps its own timestamp, separate from the fields
     * updateOwnerAssistTarget uses.
     */
    private abstract class OwnerAssistGoal extends TargetGoal {
        @Nullable
        protected LivingEntity ownerTarget;
        protected int timestamp;

        private OwnerAssistGoal() {
            super(GlowingEndermanEntity.this, false);
        }

        public boolean canUse() {
            Player owner = GlowingEndermanEntity.this.getOwner();
            if (GlowingEndermanEntity.this.isTamed() && owner != null && owner.isAlive() && GlowingEndermanEntity.this.canAssistOwner(owner)) {
                this.ownerTarget = this.getOwnerTarget(owner);
                return this.ownerTarget != null && this.getOwnerTimestamp(owner) != this.timestamp && this.canAttack(this.ownerTarget, GlowingEndermanEntity.OWNER_TARGETING) && !GlowingEndermanEntity.this.isFriendlyTo(this.ownerTarget);
            } else {
                return false;
            }
        }

        public void start() {
            // Sets the target stored by canUse, then records the owner's current timestamp so the
            // same event cannot restart this goal.
            GlowingEndermanEntity.this.setTarget(this.ownerTarget);
            GlowingEndermanEntity.this.setBeingStaredAt();
            Player owner = GlowingEndermanEntity.this.getOwner();
            if (owner != null) {
                this.timestamp = this.getOwnerTimestamp(owner);
            }

            super.start();
        }

        @Nullable
        protected abstract LivingEntity getOwnerTarget(Player owner);

        protected abstract int getOwnerTimestamp(Player player);
    }
}
