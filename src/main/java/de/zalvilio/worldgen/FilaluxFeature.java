/*
 * Places a single hanging filalux near the origin: a lantern, wing blocks above it and on its four
 * sides, and a vine of one to three blocks below. place makes up to ten attempts, each with a
 * freshly drawn position and vine length. It builds at the first attempt that stays inside build
 * height, passes isOpen and is not refused by MegaLakePlacementGuard. It returns false when all
 * ten attempts fail.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.FilaluxBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class FilaluxFeature extends Feature<ScatterFeatureConfig> {
    public FilaluxFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        for (int attempt = 0; attempt < 10; attempt++) {
            // nextInt(2r + 1) - r gives an offset in [-r, r], so radius 4 yields -4..4. A negative
            // config radius would give nextInt a non-positive bound.
            int x = context.origin().getX() + random.nextInt(context.config().radius * 2 + 1) - context.config().radius;
            // Height is 32 to 191, capped at eight below the level's max y.
            int y = Math.min(level.getMaxY() - 8, 32 + random.nextInt(160));
            int z = context.origin().getZ() + random.nextInt(context.config().radius * 2 + 1) - context.config().radius;
            BlockPos pos = new BlockPos(x, y, z);

            int length = 1 + random.nextInt(3);
            // Only the highest y (the top wing) and the lowest y (the vine tip) need a
            // build-height test, because the lantern and side wings lie between them.
            if (level.isOutsideBuildHeight(pos.getY())
                    || level.isOutsideBuildHeight(pos.above().getY())
                    || level.isOutsideBuildHeight(pos.below(length).getY())
                    || !isOpen(level, pos, length)
                    || MegaLakePlacementGuard.blocksPlacement(level, pos, length + 1)) {
                continue;
            }

            level.setBlock(pos, ModBlocks.FILALUX_LANTERN.defaultBlockState(), Block.UPDATE_CLIENTS);
            // The flag 2 used here and below has the same value as Block.UPDATE_CLIENTS.
            level.setBlock(pos.above(),
                    ModBlocks.FILALUX_WINGS.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP), 2);
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                level.setBlock(pos.relative(direction),
                        ModBlocks.FILALUX_WINGS.defaultBlockState().setValue(BlockStateProperties.FACING, direction), 2);
            }
            for (int i = 1; i <= length; i++) {
                // Shapes run from top to bottom: length 1 gives BOTTOM, length 2 gives TOP then
                // BOTTOM, and length 3 gives TOP, MIDDLE, BOTTOM.
                var shape = length == 1 ? PlantTripleShape.BOTTOM
                        : i == 1 ? PlantTripleShape.TOP
                        : i == length ? PlantTripleShape.BOTTOM
                        : PlantTripleShape.MIDDLE;
                var vine = ModBlocks.FILALUX.defaultBlockState()
                        .setValue(FilaluxBlock.SHAPE, shape);
                level.setBlock(pos.below(i),
                        vine, 2);
            }
            return true;
        }
        return false;
    }

    /**
     * Checks exactly the cells that place writes: pos, the block above it, its four horizontal
     * neighbours and length blocks below. A placement therefore never overwrites a non-empty
     * block.
     */
    private static boolean isOpen(WorldGenLevel level, BlockPos pos, int length) {
        if (!level.isEmptyBlock(pos) || !level.isEmptyBlock(pos.above())) {
            return false;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!level.isEmptyBlock(pos.relative(direction))) {
                return false;
            }
        }
        for (int i = 1; i <= length; i++) {
            if (!level.isEmptyBlock(pos.below(i))) {
                return false;
            }
        }
        return true;
    }
}
