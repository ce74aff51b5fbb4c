/*
 * Places a leaf bush with an outer leaf layer, standing on nylium or end stone at the ocean-floor
 * height of the origin's column. place rejects wet, unreplaceable or off-terrain spots and any
 * spot MegaLakePlacementGuard blocks. It then runs a canopy pass of persistent leaves, an outer
 * pass that adds outer-leaf states on the air faces of leaf blocks, and places the stem. Last, it
 * runs a cleanup that turns the mod's lucernia blocks at or just above nearby fluid surfaces into
 * water or air.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.FluidState;

public class BushWithOuterFeature extends Feature<BushWithOuterFeatureConfig> {
    /**
     * Used both as the depth passed to the placement guard and as how far below the base the water
     * cleanup scans.
     */
    private static final int WATER_SCAN_DEPTH = 10;
    /**
     * Number of blocks above each column's highest fluid cell that the cleanup inspects.
     */
    private static final int WATER_CLEARANCE_HEIGHT = 5;

    public BushWithOuterFeature(Codec<BushWithOuterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<BushWithOuterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // OCEAN_FLOOR_WG ignores water, so this Y can lie on a submerged floor; the fluid test
        // below rejects that case.
        BlockPos pos = new BlockPos(
                context.origin().getX(),
                level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, context.origin().getX(), context.origin().getZ()),
                context.origin().getZ()
        );

        if (level.isOutsideBuildHeight(pos.getY())
                || !level.getBlockState(pos).canBeReplaced()
                || !level.getFluidState(pos).isEmpty()
                || !isTerrain(level.getBlockState(pos.below()))) {
            return false;
        }
        if (MegaLakePlacementGuard.blocksPlacement(level, pos, WATER_SCAN_DEPTH)) {
            return false;
        }

        BlockState stem = context.config().getStem(level, random, pos);
        if (!stem.canSurvive(level, pos) && level.getBlockState(pos.below()).isAir()) {
            return false;
        }

        // canopyRadius lies in [1.8, 3.5), so radius is 2 to 4 and lift, ceil(r * 0.5), is 1 or 2.
        float canopyRadius = randomRange(random, 1.8F, 3.5F);
        int radius = Mth.ceil(canopyRadius);
        int lift = Math.max(1, Mth.ceil(canopyRadius * 0.5F));
        boolean placedCanopy = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -lift; dy <= lift; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Horizontal offsets are divided by r squared, but dy squared only by max(1,
                    // 0.7r). With r = 3, dy = ±2 gives 1.90 and is always skipped. At dy = ±1
                    // (0.48) a cell is kept when dx² + dz² ≤ 7, and at dy = 0 when dx² + dz² ≤ 12.
                    float horizontalDistance = (dx * dx + dz * dz) / (canopyRadius * canopyRadius);
                    float verticalDistance = (dy * dy) / Math.max(1.0F, canopyRadius * 0.7F);
                    if (horizontalDistance + verticalDistance > 1.35F) {
                        continue;
                    }

                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (level.isOutsideBuildHeight(cursor.getY())) {
                        continue;
                    }

                    BlockState current = level.getBlockState(cursor);
                    // There is no fluid test here, so leaves may replace water cells around the
                    // dry base.
                    if (!current.canBeReplaced()) {
                        continue;
                    }

                    BlockState leaves = context.config().getLeaves(level, random, cursor);
                    if (leaves.hasProperty(LeavesBlock.PERSISTENT)) {
                        leaves = leaves.setValue(LeavesBlock.PERSISTENT, true);
                    }
                    if (leaves.hasProperty(LeavesBlock.DISTANCE)) {
                        int distance = Math.max(1, Math.min(7, Math.abs(dx) + Math.abs(dy) + Math.abs(dz)));
                        leaves = leaves.setValue(LeavesBlock.DISTANCE, distance);
                    }
                    level.setBlock(cursor, leaves, Block.UPDATE_CLIENTS);
                    placedCanopy = true;
                }
            }
        }

        if (!placedCanopy) {
            return false;
        }

        // The box is one block larger than the canopy loop on every side, and it tests the block
        // type, so leaf blocks already in the world there are wrapped as well.
        for (int dx = -radius - 1; dx <= radius + 1; dx++) {
            for (int dy = -lift - 1; dy <= lift + 1; dy++) {
                for (int dz = -radius - 1; dz <= radius + 1; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (level.isOutsideBuildHeight(cursor.getY()) || !(level.getBlockState(cursor).getBlock() instanceof LeavesBlock)) {
                        continue;
                    }

                    for (Direction direction : Direction.values()) {
                        BlockPos outerPos = cursor.relative(direction);
                        // Only air cells receive outer leaves; water and other replaceable blocks
                        // beside the canopy are left alone.
                        if (level.isOutsideBuildHeight(outerPos.getY()) || !level.getBlockState(outerPos).isAir()) {
                            continue;
                        }

                        BlockState outerLeaves = context.config().getOuterLeaves(level, random, outerPos);
                        // FACING is set to the direction from the leaf block to the new cell.
                        if (outerLeaves.hasProperty(BlockStateProperties.FACING)) {
                            outerLeaves = outerLeaves.setValue(BlockStateProperties.FACING, direction);
                        }
                        // The outer state's own survival rule decides, and a failure skips only
                        // that one face.
                        if (outerLeaves.canSurvive(level, outerPos)) {
                            level.setBlock(outerPos, outerLeaves, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }

        // Written after both leaf passes, so it replaces the leaf that the canopy pass put at the
        // center.
        level.setBlock(pos, stem, Block.UPDATE_CLIENTS);
        cleanupWaterColumns(level, pos, radius + 1, lift + 1);
        return true;
    }

    private static boolean isTerrain(BlockState state) {
        return state.is(BlockTags.NYLIUM) || state.is(Blocks.END_STONE);
    }

    private static void cleanupWaterColumns(WorldGenLevel level, BlockPos center, int horizontalRange, int verticalRange) {
        // The scan spans from WATER_SCAN_DEPTH below the base to one block above the enlarged
        // canopy box, clamped to the world limits.
        int minY = Math.max(level.getMinY(), center.getY() - WATER_SCAN_DEPTH);
        int maxY = Math.min(level.getMaxY() - 1, center.getY() + verticalRange + 1);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = center.getX() - horizontalRange; x <= center.getX() + horizontalRange; x++) {
            for (int z = center.getZ() - horizontalRange; z <= center.getZ() + horizontalRange; z++) {
                // Integer.MIN_VALUE marks a column with no fluid in range, which is then left
                // untouched.
                int topY = findHighestWaterY(level, x, z, minY, maxY);
                if (topY == Integer.MIN_VALUE) {
                    continue;
                }

                // For example, with topY 60 and maxY 64 the scan covers 60 to 64 instead of 60 to
                // 65.
                int clearMaxY = Math.min(maxY, topY + WATER_CLEARANCE_HEIGHT);
                for (int y = topY; y <= clearMaxY; y++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (!isWaterCleanupTarget(state)) {
                        continue;
                    }

                    // Since y starts at topY, only the highest fluid cell is set to water; matched
                    // blocks above it become air.
                    level.setBlock(
                            cursor,
                            y <= topY ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                            2
                    );
                }
            }
        }
    }

    private static int findHighestWaterY(WorldGenLevel level, int x, int z, int minY, int maxY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Searches downward and accepts any fluid, not only water.
        for (int y = maxY; y >= minY; y--) {
            cursor.set(x, y, z);
            FluidState fluid = level.getFluidState(cursor);
            if (!fluid.isEmpty()) {
                return y;
            }
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Only these three lucernia blocks are cleared, whatever states the config providers produced.
     */
    private static boolean isWaterCleanupTarget(BlockState state) {
        return state.is(ModBlocks.LUCERNIA_LEAVES)
                || state.is(ModBlocks.LUCERNIA_OUTER_LEAVES)
                || state.is(ModBlocks.LUCERNIA_BARK);
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
