/*
 * Places a small bush on the surface: one upright stripped warped hyphae block topped by two
 * layers of warped wart, a 5x5 layer with trimmed corners and a 3x3 layer above it. place moves
 * the origin to the generation surface of its column and accepts it only on nylium, end stone,
 * dirt or grass. placeLeavesLayer then fills each layer around the stem's column.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class WarpedJungleBushFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState STEM = Blocks.STRIPPED_WARPED_HYPHAE.defaultBlockState().setValue(RotatedPillarBlock.AXIS,
            Direction.Axis.Y);
    private static final BlockState LEAVES = Blocks.WARPED_WART_BLOCK.defaultBlockState();

    public WarpedJungleBushFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // WORLD_SURFACE_WG gives the first position above the generation surface, so the Y of the
        // given origin is ignored.
        BlockPos origin = new BlockPos(context.origin().getX(),
                level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, context.origin().getX(), context.origin().getZ()),
                context.origin().getZ());

        // The feature fails without placing anything when the spot is outside build height, not
        // replaceable, or not resting on a block isTerrain accepts.
        if (level.isOutsideBuildHeight(origin.getY()) || !level.getBlockState(origin).canBeReplaced()
                || !isTerrain(level.getBlockState(origin.below()))) {
            return false;
        }

        level.setBlock(origin, STEM, Block.UPDATE_CLIENTS);
        // The lower layer is centered directly above the stem block, so it also covers that
        // column.
        placeLeavesLayer(level, origin.above(), 2, random);
        placeLeavesLayer(level, origin.above(2), 1, random);
        return true;
    }

    private static void placeLeavesLayer(WorldGenLevel level, BlockPos center, int radius, RandomSource random) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // Radius 2 gives 25 cells and radius 1 gives 9; each of the four corners is kept with
        // chance one half.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Corners are skipped at random to round off the layer
                if (Math.abs(dx) == radius && Math.abs(dz) == radius && random.nextBoolean()) {
                    continue;
                }
                mutable.set(center.getX() + dx, center.getY(), center.getZ() + dz);
                // Cells outside build height or holding non-replaceable blocks are skipped, so the
                // surroundings clip the layer.
                if (!level.isOutsideBuildHeight(mutable.getY()) && level.getBlockState(mutable).canBeReplaced()) {
                    level.setBlock(mutable, LEAVES, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private static boolean isTerrain(BlockState state) {
        // Nylium is matched by tag, and the other three by exact block.
        return state.is(BlockTags.NYLIUM) || state.is(Blocks.END_STONE) || state.is(Blocks.DIRT)
                || state.is(Blocks.GRASS_BLOCK);
    }
}
