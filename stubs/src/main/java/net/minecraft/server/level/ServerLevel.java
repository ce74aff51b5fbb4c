// Stand-in for Minecraft's ServerLevel: the stand-in level on the server side.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;

    public ServerLevel() {
        this(0L);
    }

    public ServerLevel(long seed) {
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

    // The server a level belongs to; a level made on its own has none until one is set.
    private net.minecraft.server.MinecraftServer server;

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

    public void tick(java.util.function.BooleanSupplier hasTimeLeft) {
        gameTime++;
    }
}
