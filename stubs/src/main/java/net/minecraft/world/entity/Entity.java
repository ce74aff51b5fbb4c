// Stand-in for Minecraft's Entity: only what the mod uses. Position, motion, bounding box, synced
// data, the level it lives in and removal are real; moving applies the motion without collisions.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }

    public enum MovementEmission {
        NONE, SOUNDS, EVENTS, ALL
    }

    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean glowing;
    public boolean noPhysics;
    public double fallDistance;
    protected boolean wasTouchingWater;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity() {
        this(null, null);
    }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type != null ? type.getDimensions() : EntityDimensions.scalable(0.6F, 1.8F);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    /** Declares the synced values of this entity; subclasses add theirs after super. */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- position and rotation

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getX(double scale) {
        return x + getBbWidth() * scale;
    }

    /** The height at the given fraction of the body (0 feet, 1 top). */
    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public double getZ(double scale) {
        return z + getBbWidth() * scale;
    }

    public double getRandomX(double scale) {
        return getX((2.0 * random.nextDouble() - 1.0) * scale);
    }

    public double getRandomY() {
        return getY(random.nextDouble());
    }

    public double getRandomZ(double scale) {
        return getZ((2.0 * random.nextDouble() - 1.0) * scale);
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // partialTick is ignored, so this gives the current eye position, unlike Minecraft, which
        // interpolates between the previous and current tick.
        return getEyePosition();
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 0.2, z);
    }

    public BlockState getBlockStateOn() {
        return level.getBlockState(getOnPos());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void snapTo(BlockPos pos, float yRot, float xRot) {
        snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3);
    }

    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.cos(yaw);
        float sy = Mth.sin(yaw);
        float cp = Mth.cos(pitch);
        float sp = Mth.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored here, while Minecraft uses the interpolated pitch and yaw.
        return calculateViewVector(xRot, yRot);
    }

    // ---- motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void addDeltaMovement(Vec3 motion) {
        setDeltaMovement(deltaMovement.add(motion));
    }

    public void push(double dx, double dy, double dz) {
        addDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void push(Vec3 motion) {
        addDeltaMovement(motion);
    }

    /** Moves by the given amount; the stand-in has no collisions. */
    public void move(MoverType type, Vec3 amount) {
        // Unlike Minecraft's move, this ignores the mover type and never updates onGround, the
        // fall distance or any collision flags.
        setPos(x + amount.x, y + amount.y, z + amount.z);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    public void resetFallDistance() {
        fallDistance = 0.0;
    }

    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    protected void checkFallDamage(double heightDifference, boolean onGround, BlockState blockState, BlockPos pos) {
    }

    protected MovementEmission getMovementEmission() {
        return MovementEmission.ALL;
    }

    protected float getBlockSpeedFactor() {
        return 1.0F;
    }

    protected float getBlockJumpFactor() {
        return 1.0F;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    // ---- size

    public EntityDimensions getDimensions(Pose pose) {
        return dimensions;
    }

    public void refreshDimensions() {
        this.dimensions = getDimensions(getPose());
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    /**
     * Always STANDING in this stub, unlike Minecraft, which reads the pose from synced data.
     */
    public Pose getPose() {
        return Pose.STANDING;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    // ---- distances

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    // ---- life

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Only the previous position, the tick count, the fire countdown and the below-world check
        // run here; Minecraft's base tick also deals fire damage and updates water, lava and
        // portal state.
        setOldPosAndRot();
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        checkBelowWorld();
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    /** More than 64 blocks below the bottom of the world, the entity falls out of it. */
    public void checkBelowWorld() {
        if (level != null && getY() < level.getMinY() - 64) onBelowWorld();
    }

    protected void onBelowWorld() {
        discard();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (level != null) level.removeEntityFromLists(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    /** Damage on the server; a plain entity takes none. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Unlike Minecraft, this ignores damage types that bypass invulnerability and does not
        // make fire-immune entities immune to fire damage.
        return isRemoved() || invulnerable && !source.isCreativePlayer();
    }

    public boolean fireImmune() {
        return type != null && type.fireImmune();
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    private boolean invisible;

    /** Spectators see every entity; to others an invisible entity is hidden. */
    public boolean isInvisibleTo(net.minecraft.world.entity.player.Player player) {
        // Minecraft also lets teammates who can see friendly invisibles see the entity; this stub
        // checks no teams.
        if (player.isSpectator()) return false;
        return isInvisible();
    }

    public boolean isInvisible() {
        // Nothing here sets invisible, so this stays false, unlike Minecraft, where it reads a
        // synced flag.
        return invisible;
    }

    /** The multiplier of the block the entity is stuck in this tick (cobweb, honey); kept for reading back. */
    public Vec3 stuckSpeedMultiplier = Vec3.ZERO;

    public void makeStuckInBlock(net.minecraft.world.level.block.state.BlockState state, Vec3 multiplier) {
        // Unlike Minecraft, this does not reset the fall distance.
        this.stuckSpeedMultiplier = multiplier;
    }

    public boolean isInWater() {
        // Any fluid in the feet block counts here, lava included, while Minecraft checks for water
        // only.
        return wasTouchingWater || level != null && !level.getFluidState(blockPosition()).isEmpty();
    }

    public boolean isUnderWater() {
        // Any fluid at eye height counts here, unlike Minecraft, which checks for water.
        return level != null && !level.getFluidState(BlockPos.containing(x, getEyeY(), z)).isEmpty();
    }

    public boolean isInLava() {
        // Lava and swimming always read false in this stub, and setSwimming is ignored.
        return false;
    }

    public boolean isSwimming() {
        return false;
    }

    public void setSwimming(boolean swimming) {
    }

    public void updateSwimming() {
    }

    public boolean canStandOnFluid(FluidState fluidState) {
        return false;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        // Always false here; Minecraft compares the two entities' teams.
        return false;
    }

    public void playerTouch(Player player) {
    }

    // ---- names and tags

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    public Component getDisplayName() {
        return getName();
    }

    protected Component getTypeName() {
        // A literal of the type's id here, unlike Minecraft's translatable type name.
        return Component.literal(type != null ? type.toString() : getClass().getSimpleName());
    }

    // ---- passengers

    public boolean isPassenger() {
        // vehicle is never set and passengers is never filled in this stub, so this and
        // hasIndirectPassenger always give false.
        return vehicle != null;
    }

    // ---- sounds, events and drops

    public boolean isSilent() {
        return silent;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent() && level != null && sound != null) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    public void playSound(SoundEvent sound) {
        playSound(sound, 1.0F, 1.0F);
    }

    /**
     * Empty here; Minecraft sends the game event to listeners such as sculk sensors.
     */
    public void gameEvent(net.minecraft.core.Holder<GameEvent> event) {
    }

    public void gameEvent(net.minecraft.core.Holder<GameEvent> event, Entity cause) {
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        return spawnAtLocation(level, stack, 0.0F);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        // Unlike Minecraft, this sets no pickup delay on the item and does not stop on the client
        // side.
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public ItemEntity spawnAtLocation(ServerLevel level, net.minecraft.world.level.ItemLike item) {
        return spawnAtLocation(level, new ItemStack(item));
    }

    /** Moves the motion toward the input, turned by the entity's yaw, at the given speed. */
    public void moveRelative(float speed, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) return;
        Vec3 scaled = (length > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(getYRot() * ((float) Math.PI / 180F));
        float cos = Mth.cos(getYRot() * ((float) Math.PI / 180F));
        setDeltaMovement(getDeltaMovement().add(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin));
    }

    /** Events the server sends to clients about this entity; the client side reacts here. */
    public void handleEntityEvent(byte event) {
    }

    public boolean hasIndirectPassenger(Entity entity) {
        for (Entity passenger : passengers) {
            if (passenger == entity || passenger.hasIndirectPassenger(entity)) return true;
        }
        return false;
    }

    public boolean isLocalInstanceAuthoritative() {
        return level != null && !level.isClientSide();
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public int getBlockY() {
        return Mth.floor(y);
    }

    public int getBlockZ() {
        return Mth.floor(z);
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    /** Takes a value a spawning item or bucket carries for this entity. */
    protected <T> void applyImplicitComponent(net.minecraft.core.component.DataComponentType<T> type, T value) {
    }

    // ---- saving

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    public void load(ValueInput input) {
        // Only the subclass data is read; Minecraft's load also restores position, motion,
        // rotation, UUID and the other common fields.
        readAdditionalSaveData(input);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + x + ", " + y + ", " + z + "]";
    }
}
