/*
 * Holds bounds-checked placement helpers for end lotus generation. Three methods pass straight
 * through to WorldgenBounds. The footprint pair covers a 3×3 square: canWriteLeafFootprint checks
 * that every cell is writable. placeLeafFootprint calls that check first, so either all nine leaf
 * blocks are set or none is.
 */
package de.zalvilio.worldgen;

import de.zalvilio.block.EndLotusLeafBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class EndLotusPlacement {
    /**
     * The clockwise order matters: HORIZONTAL[i] and HORIZONTAL[(i + 1) & 3] are adjacent
     * directions, and & 3 wraps index 3 back to 0. Pairing them walks the four corners NE, ES, SW,
     * WN.
     */
    private static final Direction[] HORIZONTAL = {
            Direction.NORTH,
            Direction.EAST,
            Direction.SOUTH,
            Direction.WEST
    };

    private EndLotusPlacement() {
    }

    public static boolean canWrite(WorldGenLevel level, BlockPos pos) {
        return WorldgenBounds.canAccess(level, pos);
    }

    public static boolean canAccessColumn(WorldGenLevel level, int x, int z) {
        return WorldgenBounds.canAccessColumn(level, x, z);
    }

    public static boolean canAccessBox(WorldGenLevel level, BlockPos min, BlockPos max) {
        return WorldgenBounds.canAccessBox(level, min, max);
    }

    /**
     * Tests the centre, then the four edge cells, then the four diagonal corners, and stops at the
     * first unwritable cell.
     */
    public static boolean canWriteLeafFootprint(WorldGenLevel level, BlockPos center) {
        if (!canWrite(level, center)) {
            return false;
        }
        for (Direction direction : HORIZONTAL) {
            if (!canWrite(level, center.relative(direction))) {
                return false;
            }
        }
        for (int i = 0; i < HORIZONTAL.length; i++) {
            Direction first = HORIZONTAL[i];
            Direction second = HORIZONTAL[(i + 1) & 3];
            if (!canWrite(level, center.relative(first).relative(second))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The centre gets SHAPE BOTTOM. Each edge cell gets MIDDLE, facing away from the centre. Each
     * corner gets TOP, facing the first direction of its pair, so the north-east corner faces
     * NORTH. Blocks are set with UPDATE_CLIENTS alone, so no neighbour updates are triggered.
     */
    public static boolean placeLeafFootprint(WorldGenLevel level, BlockPos center) {
        if (!canWriteLeafFootprint(level, center)) {
            return false;
        }
        BlockState leaf = ModBlocks.END_LOTUS_LEAF.defaultBlockState();
        level.setBlock(center,
                leaf.setValue(EndLotusLeafBlock.SHAPE, PlantTripleShape.BOTTOM),
                Block.UPDATE_CLIENTS);

        for (Direction direction : HORIZONTAL) {
            level.setBlock(center.relative(direction),
                    leaf.setValue(EndLotusLeafBlock.HORIZONTAL_FACING, direction)
                            .setValue(EndLotusLeafBlock.SHAPE, PlantTripleShape.MIDDLE),
                    Block.UPDATE_CLIENTS);
        }

        for (int i = 0; i < HORIZONTAL.length; i++) {
            Direction first = HORIZONTAL[i];
            Direction second = HORIZONTAL[(i + 1) & 3];
            level.setBlock(center.relative(first).relative(second),
                    leaf.setValue(EndLotusLeafBlock.HORIZONTAL_FACING, first)
                            .setValue(EndLotusLeafBlock.SHAPE, PlantTripleShape.TOP),
                    Block.UPDATE_CLIENTS);
        }
        return true;
    }
}
