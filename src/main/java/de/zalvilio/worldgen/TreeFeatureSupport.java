package de.zalvilio.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The placement steps the tree and fungus features share: room for a trunk, logs, leaf blobs,
 * outer leaves on their air faces and hanging chains. Every write goes through WorldgenBounds and
 * only into replaceable blocks, so a tree never overwrites terrain or another tree's trunk.
 */
final class TreeFeatureSupport {
    private TreeFeatureSupport() {
    }

    /**
     * The trunk column from base up to base + height - 1 is accessible and replaceable.
     */
    static boolean hasRoom(WorldGenLevel level, BlockPos base, int height) {
        for (int i = 0; i < height; i++) {
            BlockPos pos = base.above(i);
            if (!WorldgenBounds.canAccess(level, pos) || !level.getBlockState(pos).canBeReplaced()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the state where the block is accessible and replaceable; pillar blocks stand upright.
     */
    static boolean place(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (!WorldgenBounds.canAccess(level, pos) || !level.getBlockState(pos).canBeReplaced()) {
            return false;
        }
        if (state.hasProperty(RotatedPillarBlock.AXIS)) {
            state = state.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        }
        // Flag 2 (UPDATE_CLIENTS) sends the change without neighbour updates, as the other
        // features do.
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * A log column of the given height.
     */
    static void placeTrunk(WorldGenLevel level, BlockPos base, int height, BlockState log) {
        for (int i = 0; i < height; i++) {
            place(level, base.above(i), log);
        }
    }

    /**
     * A leaf ellipsoid around center with a roughened edge. Leaves carry their Manhattan distance
     * from the center (a log) as DISTANCE, and cells 7 or more away are left out so the leaves do
     * not decay. Returns the leaves placed.
     */
    static List<BlockPos> placeLeafBlob(WorldGenLevel level, RandomSource random, BlockPos center, float radius, float radiusY, BlockState leaves) {
        List<BlockPos> placed = new ArrayList<>();
        int r = Mth.ceil(radius);
        int ry = Mth.ceil(radiusY);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -ry; dy <= ry; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    float nx = dx / radius;
                    float ny = dy / radiusY;
                    float nz = dz / radius;
                    float d = nx * nx + ny * ny + nz * nz;
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    // The outer shell loses one cell in four, as in BushFeature.
                    if (d > 1.0F || distance >= 7 || (d > 0.7F && random.nextFloat() < 0.25F)) {
                        continue;
                    }
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = leaves;
                    if (state.hasProperty(LeavesBlock.DISTANCE)) {
                        state = state.setValue(LeavesBlock.DISTANCE, Math.max(1, distance));
                    }
                    if (place(level, pos, state)) {
                        placed.add(pos);
                    }
                }
            }
        }
        return placed;
    }

    /**
     * Each air face of the given leaves gets an outer leaf facing away from it.
     */
    static void placeOuterLeaves(WorldGenLevel level, List<BlockPos> leaves, BlockState outer) {
        for (BlockPos pos : leaves) {
            for (Direction direction : Direction.values()) {
                BlockPos side = pos.relative(direction);
                if (level.getBlockState(side).isAir()) {
                    place(level, side, outer.setValue(BlockStateProperties.FACING, direction));
                }
            }
        }
    }

    /**
     * A chain hanging down from start: top, then middles, then bottom, as long as the space below
     * is free, up to length. Chains shorter than 2 are not placed.
     */
    static void hangChain(WorldGenLevel level, BlockPos start, int length, BlockState top, BlockState middle, BlockState bottom) {
        int actual = 0;
        while (actual < length && WorldgenBounds.canAccess(level, start.below(actual)) && level.getBlockState(start.below(actual)).isAir()) {
            actual++;
        }
        if (actual < 2) {
            return;
        }
        for (int i = 0; i < actual; i++) {
            BlockState state = i == 0 ? top : i == actual - 1 ? bottom : middle;
            place(level, start.below(i), state);
        }
    }

    /**
     * A random horizontal direction.
     */
    static Direction randomHorizontal(RandomSource random) {
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }
}
