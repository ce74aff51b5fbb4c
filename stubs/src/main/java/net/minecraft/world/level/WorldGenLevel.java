// Stand-in for Minecraft's WorldGenLevel: only what the mod uses.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();

    /** Whether a feature may write at this position now; a whole level may be written anywhere. */
    default boolean ensureCanWrite(net.minecraft.core.BlockPos pos) {
        return true;
    }

    /** The chunk at chunk coordinates; its blocks are this level's. */
    default net.minecraft.world.level.chunk.ChunkAccess getChunk(int chunkX, int chunkZ) {
        return new net.minecraft.world.level.chunk.ChunkAccess(new ChunkPos(chunkX, chunkZ), this);
    }
}
