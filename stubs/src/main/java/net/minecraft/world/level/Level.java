// Stand-in for Minecraft's Level: block states kept in a map (air where none is set), block
// entities with their tickers, the ticks scheduled for the server level to run, and the sounds
// asked for, kept so that they can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Blocks, entities, ticks and events live in maps and lists on this object rather than in chunks;
 * calls that in the game reach clients, listeners or neighbours (block updates, level and game
 * events, particles, local sounds) do nothing, and the game time stays 0 unless a subclass
 * overrides it.
 */
public abstract class Level implements LevelAccessor {
    /** A block or fluid tick due at the given game time. */
    protected record ScheduledTick(BlockPos pos, Object type, long triggerTick) {}

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source) {}

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    /**
     * Seeded with 0, so every level draws the same sequence, whereas the game seeds each level's
     * random afresh.
     */
    protected final RandomSource random = RandomSource.create(0L);
    private int updateDepth;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unset positions, even outside the build height, give plain air; the game gives void air
        // outside the height.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    /** Tells the clients watching the position that its block changed. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * Stores the state, makes the block entity of an entity block, calls onPlace, and unless the
     * flags say the shape is known, lets each neighbour update its shape (a neighbour that can no
     * longer stand becomes what its updateShape returns, air for a plant without support).
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        // A block entity kept because the block is unchanged is not given the new state, unlike
        // the game, which updates it.
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) setBlockEntity(created);
            }
        }
        state.onPlace(this, key, old, false);
        // Only neighbour shapes are updated: neighborChanged never runs here, and a neighbour
        // whose shape turns to air is replaced without the drops the game would give.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighbourPos = key.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    if (neighbour.isAir()) continue;
                    BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), key, state, random);
                    if (updated != neighbour) setBlock(neighbourPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // The piston flag is ignored, whereas the game adds it to the update flags.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // Drops nothing, shows no break particles and sends no game event, whatever dropBlock
        // says, unlike the game.
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        schedule(pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        schedule(pos, fluid, delay);
    }

    /** As in the game, a tick already pending for the position and the same block or fluid is kept, not doubled. */
    private void schedule(BlockPos pos, Object type, int delay) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos().equals(pos) && tick.type() == type) return;
        }
        scheduledTicks.add(new ScheduledTick(pos.immutable(), type, getGameTime() + delay));
    }

    /** Each block entity's ticker, as its block gives it for the current state, runs once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (blockEntities.get(blockEntity.getBlockPos()) != blockEntity || !(state.getBlock() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the call; volume and pitch are dropped and no player hears anything.
        playedSounds.add(new PlayedSound(pos.immutable(), sound, source));
    }

    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(entity, pos, sound, source, 1.0F, 1.0F);
    }

    @Override
    public void levelEvent(Entity entity, int type, BlockPos pos, int data) {
    }

    // ---- entities (entity-types stand-in): the entities added to the level, found by id, UUID,
    // box and class; explosions asked for are kept and hurt the living entities around them.
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public record Explosion(net.minecraft.world.entity.Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}

    private final List<net.minecraft.world.entity.Entity> entities = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
        entity.setLevel(this);
        // Refuses only the very same object, whereas the game also refuses a new entity whose UUID
        // is already in use.
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Called by an entity as it is removed. */
    public void removeEntityFromLists(net.minecraft.world.entity.Entity entity) {
        entities.remove(entity);
    }

    public List<net.minecraft.world.entity.Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public net.minecraft.world.entity.Entity getEntity(int id) {
        for (net.minecraft.world.entity.Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public net.minecraft.world.entity.Entity getEntity(java.util.UUID uuid) {
        for (net.minecraft.world.entity.Entity entity : entities) if (entity.getUUID().equals(uuid)) return entity;
        return null;
    }

    public List<net.minecraft.world.entity.Entity> getEntities(net.minecraft.world.entity.Entity except, net.minecraft.world.phys.AABB box) {
        return getEntities(except, box, entity -> true);
    }

    public List<net.minecraft.world.entity.Entity> getEntities(net.minecraft.world.entity.Entity except, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super net.minecraft.world.entity.Entity> filter) {
        List<net.minecraft.world.entity.Entity> found = new ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : new ArrayList<>(entities)) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /** The entities of that type in the box that pass the filter. */
    @SuppressWarnings("unchecked")
    public <T extends net.minecraft.world.entity.Entity> List<T> getEntities(net.minecraft.world.entity.EntityType<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : new ArrayList<>(entities)) {
            if (entity.getType() == type && entity.getBoundingBox().intersects(box) && filter.test((T) entity)) found.add((T) entity);
        }
        return found;
    }

    public List<? extends net.minecraft.world.entity.player.Player> players() {
        return getEntitiesOfClass(net.minecraft.world.entity.player.Player.class, new net.minecraft.world.phys.AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7));
    }

    public net.minecraft.world.entity.player.Player getNearestPlayer(double x, double y, double z, double distance, java.util.function.Predicate<net.minecraft.world.entity.Entity> filter) {
        net.minecraft.world.entity.player.Player nearest = null;
        double best = -1.0;
        for (net.minecraft.world.entity.player.Player player : players()) {
            if (filter != null && !filter.test(player)) continue;
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    public net.minecraft.world.entity.player.Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        return getNearestPlayer(x, y, z, distance, creativePlayers
                ? entity -> !entity.isSpectator() && !(entity instanceof net.minecraft.world.entity.player.Player p && p.isCreative())
                : entity -> !entity.isSpectator());
    }

    public net.minecraft.world.entity.player.Player getNearestPlayer(net.minecraft.world.entity.Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    public net.minecraft.world.entity.player.Player getNearestPlayer(net.minecraft.world.entity.ai.targeting.TargetingConditions conditions, net.minecraft.world.entity.LivingEntity source, double x, double y, double z) {
        return getNearestEntity(players(), conditions, source, x, y, z);
    }

    public <T extends net.minecraft.world.entity.LivingEntity> T getNearestEntity(List<? extends T> candidates, net.minecraft.world.entity.ai.targeting.TargetingConditions conditions, net.minecraft.world.entity.LivingEntity source, double x, double y, double z) {
        T nearest = null;
        double best = -1.0;
        for (T candidate : candidates) {
            if (!(this instanceof net.minecraft.server.level.ServerLevel serverLevel) || !conditions.test(serverLevel, source, candidate)) continue;
            double d = candidate.distanceToSqr(x, y, z);
            if (best == -1.0 || d < best) {
                best = d;
                nearest = candidate;
            }
        }
        return nearest;
    }

    public boolean isUnobstructed(net.minecraft.world.entity.Entity entity) {
        for (net.minecraft.world.entity.Entity other : entities) {
            // Any pickable overlapping entity obstructs, whereas the game asks whether the other
            // entity blocks building.
            if (other != entity && other.getBoundingBox().intersects(entity.getBoundingBox()) && other.isPickable()) return false;
        }
        return true;
    }

    public void playSound(net.minecraft.world.entity.Entity entity, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(entity, BlockPos.containing(x, y, z), sound, source, volume, pitch);
    }

    /**
     * An explosion: it is kept, and every living entity within twice the radius takes damage that
     * falls off with distance, from the explosion damage source of the given entity.
     */
    public void explode(net.minecraft.world.entity.Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explode(source, source == null ? null : source.damageSources().explosion(source, source instanceof net.minecraft.world.entity.projectile.Projectile projectile ? projectile.getOwner() : source), x, y, z, radius, interaction);
    }

    public void explode(net.minecraft.world.entity.Entity source, net.minecraft.world.damagesource.DamageSource damageSource, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explosions.add(new Explosion(source, x, y, z, radius, interaction));
        if (!(this instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;
        net.minecraft.world.damagesource.DamageSource hit = damageSource != null ? damageSource : new net.minecraft.world.damagesource.DamageSources().explosion(source, null);
        double reach = radius * 2.0;
        // Only living entities are hurt, walls never shield them, no block breaks and no knockback
        // is given, unlike the game.
        for (net.minecraft.world.entity.LivingEntity living : getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, new net.minecraft.world.phys.AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double distance = Math.sqrt(living.distanceToSqr(x, y, z)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            // The game's falloff without its exposure factor: radius 3 gives reach 6, so at
            // distance 3 the impact is 0.5 and the damage is (0.25 + 0.5) / 2 × 7 × 6 + 1 = 16.75.
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            living.hurtServer(serverLevel, hit, damage);
        }
    }

    public static final net.minecraft.resources.ResourceKey<Level> END = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("the_end"));

    public record EntityEvent(net.minecraft.world.entity.Entity entity, byte event) {}

    /** The entity events the server would send to clients, kept in order. */
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    public void broadcastEntityEvent(net.minecraft.world.entity.Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    public net.minecraft.world.entity.player.Player getPlayerByUUID(java.util.UUID uuid) {
        return getEntity(uuid) instanceof net.minecraft.world.entity.player.Player player ? player : null;
    }

    /** The stand-in level has no day: it is never bright outside. */
    public boolean isBrightOutside() {
        return false;
    }

    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, net.minecraft.world.phys.Vec3 pos, net.minecraft.world.level.gameevent.GameEvent.Context context) {
    }

    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, BlockPos pos, net.minecraft.world.level.gameevent.GameEvent.Context context) {
    }

    public void gameEvent(net.minecraft.world.entity.Entity entity, net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, BlockPos pos) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** Walks the ray in small steps; the first block that is not air is hit, else the ray misses at its end point. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom();
        net.minecraft.world.phys.Vec3 delta = context.getTo().subtract(from);
        // Samples ten points per block of ray length (length 5 gives 50 steps) instead of the
        // game's block-by-block walk against shapes, so the block and fluid modes are ignored.
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 10.0));
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 point = from.add(delta.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            // Always reports the up face and the sampled point, not the face entered or the exact
            // hit.
            if (!getBlockState(pos).isAir()) return new net.minecraft.world.phys.BlockHitResult(point, Direction.UP, pos, false);
        }
        return net.minecraft.world.phys.BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo().x, context.getTo().y, context.getTo().z));
    }

    public long getGameTime() {
        return 0L;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }

    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return new net.minecraft.world.damagesource.DamageSources();
    }

    public static final net.minecraft.resources.ResourceKey<Level> OVERWORLD = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("overworld"));

    /**
     * Always the overworld, whatever level this is, whereas the game returns the level's own
     * dimension.
     */
    public net.minecraft.resources.ResourceKey<Level> dimension() {
        return OVERWORLD;
    }
}
