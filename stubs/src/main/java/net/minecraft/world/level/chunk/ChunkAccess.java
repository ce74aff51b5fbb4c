// Stand-in for Minecraft's ChunkAccess: a generated chunk and where it is. Its blocks are the level's (a chunk
// made without a level keeps its own); positions may be given chunk-local or in world coordinates.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements BlockGetter {
    private final ChunkPos pos;
    private final LevelAccessor level;
    private final Map<BlockPos, BlockState> ownBlocks = new HashMap<>();
    private final Set<BlockPos> postProcessing = new HashSet<>();

    public ChunkAccess(ChunkPos pos) {
        this(pos, null);
    }

    public ChunkAccess(ChunkPos pos, LevelAccessor level) {
        this.pos = pos;
        this.level = level;
    }

    public ChunkPos getPos() {
        return pos;
    }

    private BlockPos toWorld(BlockPos local) {
        return new BlockPos(pos.getMinBlockX() + (local.getX() & 15), local.getY(), pos.getMinBlockZ() + (local.getZ() & 15));
    }

    @Override
    public BlockState getBlockState(BlockPos local) {
        BlockPos world = toWorld(local);
        if (level != null) return level.getBlockState(world);
        return ownBlocks.getOrDefault(world, Blocks.AIR.defaultBlockState());
    }

    /** Writes a block; returns the block that was there. */
    public BlockState setBlockState(BlockPos local, BlockState state, int flags) {
        BlockPos world = toWorld(local);
        BlockState previous = getBlockState(world);
        if (level != null) {
            level.setBlock(world, state, flags);
        } else {
            ownBlocks.put(world, state);
        }
        return previous;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos local) {
        return level != null ? level.getBlockEntity(toWorld(local)) : null;
    }

    @Override
    public int getMinY() {
        return level != null ? level.getMinY() : BlockGetter.super.getMinY();
    }

    @Override
    public int getHeight() {
        return level != null ? level.getHeight() : BlockGetter.super.getHeight();
    }

    public LevelHeightAccessor getHeightAccessorForGeneration() {
        return this;
    }

    /** A heightmap read from the chunk's current blocks. */
    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return new Heightmap(this, type);
    }

    /** The Y of the highest block of the type in a column (one below its first free Y). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1;
    }

    /** The game revisits these positions once the neighbouring chunks exist. */
    public void markPosForPostProcessing(BlockPos pos) {
        postProcessing.add(pos.immutable());
    }
}
