// Stand-in for Minecraft's ServerLevel: the stand-in level on the server side. Its tick runs as the
// game's does: the time moves on, the scheduled block and fluid ticks that are due run, blocks get
// their random ticks, then the entities and the block-entity tickers tick.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;
    // The server a level belongs to; a level made on its own has none.
    private final net.minecraft.server.MinecraftServer server;

    public ServerLevel() {
        this(0L);
    }

    public ServerLevel(long seed) {
        this(null, seed);
    }

    public ServerLevel(net.minecraft.server.MinecraftServer server, long seed) {
        this.server = server;
        this.seed = seed;
    }

    private final ServerChunkCache chunkSource = new ServerChunkCache(new net.minecraft.world.level.chunk.ChunkGenerator() {});

    private final net.minecraft.world.level.StructureManager structureManager = new net.minecraft.world.level.StructureManager();

    /** The structure starts generated in this level. */
    public net.minecraft.world.level.StructureManager structureManager() {
        return structureManager;
    }

    /** The nearest structure of the tag for a map; the stand-in searches none and finds nothing. */
    public net.minecraft.core.BlockPos findNearestMapStructure(net.minecraft.tags.TagKey<net.minecraft.world.level.levelgen.structure.Structure> structureTag,
            net.minecraft.core.BlockPos origin, int searchRadius, boolean skipKnownStructures) {
        return null;
    }

    /**
     * The level's data-pack registries (structures, biomes...), one per key, empty until whoever loads
     * the data (the game; a test playing it) fills them.
     */
    private final java.util.Map<net.minecraft.resources.ResourceKey<?>, net.minecraft.core.Registry<?>> dataRegistries = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public net.minecraft.core.RegistryAccess registryAccess() {
        return new net.minecraft.core.RegistryAccess() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <E> net.minecraft.core.Registry<E> lookupOrThrow(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends E>> key) {
                return (net.minecraft.core.Registry<E>) dataRegistries.computeIfAbsent(key, k -> new net.minecraft.core.MappedRegistry<>((net.minecraft.resources.ResourceKey) k));
            }
        };
    }

    public net.minecraft.server.MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage();

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** The players among the level's entities. */
    public java.util.List<ServerPlayer> players() {
        java.util.List<ServerPlayer> players = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : getAllEntities()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    // Chunks are generated on their first request and hold nothing; the game time moves on a tick.
    private final java.util.Map<net.minecraft.world.level.ChunkPos, net.minecraft.world.level.chunk.ChunkAccess> chunks = new java.util.HashMap<>();
    private long gameTime;

    public net.minecraft.world.level.chunk.ChunkAccess getChunk(int x, int z) {
        return chunks.computeIfAbsent(new net.minecraft.world.level.ChunkPos(x, z), pos -> new net.minecraft.world.level.chunk.ChunkAccess(pos, this));
    }

    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(new net.minecraft.world.level.ChunkPos(x, z));
    }

    private final net.minecraft.world.level.gamerules.GameRules gameRules = new net.minecraft.world.level.gamerules.GameRules();

    public net.minecraft.world.level.gamerules.GameRules getGameRules() {
        return gameRules;
    }

    public record SentParticles(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, int count) {}

    /** The particles sent to the players, kept so that they can be read back. */
    public final java.util.List<SentParticles> sentParticles = new java.util.ArrayList<>();

    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(particle, x, y, z, count));
        return count;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    // The randomTickSpeed game rule's default: the game ticks 3 random positions of each 16x16x16
    // section a tick, so each block has a chance of 3 in 4096.
    private static final int RANDOM_TICK_SPEED = 3;

    public void tick(java.util.function.BooleanSupplier hasTimeLeft) {
        gameTime++;
        java.util.List<ScheduledTick> due = new java.util.ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) if (tick.triggerTick() <= gameTime) due.add(tick);
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            net.minecraft.world.level.block.state.BlockState state = getBlockState(tick.pos());
            net.minecraft.world.level.material.FluidState fluid = getFluidState(tick.pos());
            if (tick.type() instanceof net.minecraft.world.level.block.Block block && state.is(block)) {
                state.tick(this, tick.pos(), random);
            } else if (tick.type() instanceof net.minecraft.world.level.material.FlowingFluid type && fluid.getType() == type) {
                type.tick(this, tick.pos(), state, fluid);
            }
        }
        java.util.List<net.minecraft.core.BlockPos> randomlyTicked = new java.util.ArrayList<>();
        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> block : blocks.entrySet()) {
            if (block.getValue().isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED) randomlyTicked.add(block.getKey());
        }
        for (net.minecraft.core.BlockPos pos : randomlyTicked) {
            net.minecraft.world.level.block.state.BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
        }
        for (net.minecraft.world.entity.Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        tickBlockEntities();
    }
}
