/*
 * Decides whether a moss-family block may be placed at a position, refusing it when the position
 * or the block directly above or below already holds one of the five moss blocks, or when the
 * position holds jungle grass.
 */
package de.zalvilio.worldgen;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class PlantClusterPlacementGuard {
    /**
     * Holds only static checks, so it is never instantiated.
     */
    private PlantClusterPlacementGuard() {
    }

    /**
     * Returns true when placement must be refused; a target state outside the moss family is never
     * refused.
     */
    public static boolean blocksPlacement(WorldGenLevel level, BlockPos pos, BlockState targetState) {
        // Moss may not be placed onto jungle grass or directly next to other moss vertically.
        return isMossFamily(targetState)
                && (hasMossFamilyConflict(level, pos) || level.getBlockState(pos).is(ModBlocks.JUNGLE_GRASS));
    }

    /**
     * Only vertical neighbours are checked; moss beside the position on the same level does not
     * conflict.
     */
    public static boolean hasMossFamilyConflict(LevelReader level, BlockPos pos) {
        return isMossFamily(level.getBlockState(pos))
                || isMossFamily(level.getBlockState(pos.below()))
                || isMossFamily(level.getBlockState(pos.above()));
    }

    private static boolean isMossFamily(BlockState state) {
        return state.is(ModBlocks.CREEPING_MOSS)
                || state.is(ModBlocks.UMBRELLA_MOSS)
                || state.is(ModBlocks.UMBRELLA_MOSS_TALL)
                || state.is(ModBlocks.TWISTED_UMBRELLA_MOSS)
                || state.is(ModBlocks.TWISTED_UMBRELLA_MOSS_TALL);
    }
}
