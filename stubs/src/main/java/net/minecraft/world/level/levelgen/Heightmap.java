// Stand-in for Minecraft's Heightmap: only what the mod uses. Each type says which blocks count as
// its surface; LevelReader.getHeight finds the first free Y above the highest such block.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private final net.minecraft.world.level.chunk.ChunkAccess chunk;
    private final Types type;

    /** A chunk's heightmap of one type, read from the chunk's current blocks. */
    public Heightmap(net.minecraft.world.level.chunk.ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
    }

    /** The first free Y above the highest block of this type in a column (chunk-local x and z). */
    public int getFirstAvailable(int x, int z) {
        net.minecraft.core.BlockPos.MutableBlockPos pos = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int y = chunk.getMaxY(); y >= chunk.getMinY(); y--) {
            if (type.isOpaque().test(chunk.getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return chunk.getMinY();
    }

    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || !state.getFluidState().isEmpty())
                && !(state.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
