/*
 * Scatters umbrella moss around the origin on dry moss or mycelium ground. place makes 18 attempts
 * at random columns within 5 blocks and takes the surface height of each. It skips a column when
 * the placement guard objects, the spot is not replaceable, or hasDryLandPatch finds water or
 * unsuitable ground. About 35 percent of accepted spots get the two-block tall form and the rest
 * the single block; the result is true once anything was placed.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.UmbrellaMossTallBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

@SuppressWarnings({"NullableProblems"})
public class UmbrellaMossFeature extends Feature<NoneFeatureConfiguration> {

    public UmbrellaMossFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.level();
        final RandomSource random = context.random();
        final BlockPos origin = context.origin();

        boolean placedAny = false;
        for (int i = 0; i < 18; i++) {
            // nextInt(11) minus 5 gives offsets of -5 to 5, an 11 by 11 area.
            int x = origin.getX() + random.nextInt(11) - 5;
            int z = origin.getZ() + random.nextInt(11) - 5;
            // The WORLD_SURFACE_WG height is one above the highest non-air block, so groundPos is
            // the cell the plant would occupy.
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            final BlockPos groundPos = new BlockPos(x, y, z);

            if (PlantClusterPlacementGuard.blocksPlacement(level, groundPos, ModBlocks.UMBRELLA_MOSS.defaultBlockState())) {
                continue;
            }

            if (!level.getBlockState(groundPos).canBeReplaced() || !hasDryLandPatch(level, groundPos)) {
                continue;
            }

            // The tall form also needs a replaceable, non-water block above for its top half.
            if (random.nextFloat() < 0.35f && level.getBlockState(groundPos).canBeReplaced() && level.getBlockState(groundPos.above()).canBeReplaced() && level.getFluidState(groundPos.above()).getType() != Fluids.WATER) {
                // Both halves share one rotation so that the top matches the bottom.
                int rotation = random.nextInt(4);
                BlockState bottomState = ModBlocks.UMBRELLA_MOSS_TALL.defaultBlockState()
                        .setValue(UmbrellaMossTallBlock.TOP, false)
                        .setValue(UmbrellaMossTallBlock.ROTATION, rotation);
                BlockState topState = ModBlocks.UMBRELLA_MOSS_TALL.defaultBlockState()
                        .setValue(UmbrellaMossTallBlock.TOP, true)
                        .setValue(UmbrellaMossTallBlock.ROTATION, rotation);
                // Survival is checked only for the bottom half before both halves are set.
                if (!bottomState.canSurvive(level, groundPos)) continue;
                level.setBlock(groundPos, bottomState, Block.UPDATE_CLIENTS);
                level.setBlock(groundPos.above(), topState, Block.UPDATE_CLIENTS);
                placedAny = true;
            } else {
                if (!ModBlocks.UMBRELLA_MOSS.defaultBlockState().canSurvive(level, groundPos)) continue;
                level.setBlock(groundPos, ModBlocks.UMBRELLA_MOSS.defaultBlockState(), Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }
        return placedAny;
    }

    // Requires no water at the spot or at its four horizontal neighbours, and dry land under each
    // of those five positions; the first failure returns false.
    private static boolean hasDryLandPatch(WorldGenLevel level, BlockPos pos) {
        if (level.getFluidState(pos).getType() == Fluids.WATER || !isDryLand(level.getBlockState(pos.below()))) {
            return false;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            if (level.getFluidState(side).getType() == Fluids.WATER) {
                return false;
            }
            if (!isDryLand(level.getBlockState(side.below()))) {
                return false;
            }
        }
        return true;
    }

    // Dry land means end moss, jungle moss or end mycelium; any other ground rejects the patch.
    private static boolean isDryLand(BlockState state) {
        return state.is(ModBlocks.END_MOSS)
                || state.is(ModBlocks.JUNGLE_MOSS)
                || state.is(ModBlocks.END_MYCELIUM);
    }
}
