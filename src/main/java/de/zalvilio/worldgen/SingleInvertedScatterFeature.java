/*
 * Hangs plants from the config under blocks at random points in a disk around the origin. Each
 * sampled column is searched top down, from 20 blocks above its heightmap surface to 36 below it.
 * The search looks for a replaceable or fluid-filled block under a support whose bottom face is
 * sturdy. The first spot where the plant can survive is filled and the column is done, so each
 * column gets at most one plant.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class SingleInvertedScatterFeature extends Feature<SinglePlantFeatureConfig> {
    public SingleInvertedScatterFeature(Codec<SinglePlantFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<SinglePlantFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        Heightmap.Types heightmap = context.config().rawHeightmap() ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.WORLD_SURFACE;
        // The radius is drawn from [max(1, r/2), max(1, r)). With r=6 that range is [3, 6), and a
        // value of 4 gives 16 × [1.5, 3), which is 24 to 47 tries; there are never fewer than 4.
        float radius = randomRange(random, Math.max(1.0F, context.config().radius() * 0.5F), Math.max(1.0F, context.config().radius()));
        int count = Math.max(4, Mth.floor(radius * radius * randomRange(random, 1.5F, 3.0F)));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * (float) Math.PI * 2.0F;
            int x = Mth.floor(context.origin().getX() + pr * Mth.cos(theta));
            int z = Mth.floor(context.origin().getZ() + pr * Mth.sin(theta));
            int surface = level.getHeight(heightmap, x, z);
            // The clamps keep the search two blocks under the top of the world and eight blocks
            // above its bottom.
            int topY = Math.min(level.getMaxY() - 2, surface + 20);
            int bottomY = Math.max(level.getMinY() + 8, surface - 36);

            // A column is dropped only after its bounds are computed; with chance 3, about one
            // column in three is kept.
            if (context.config().chance() > 1 && random.nextInt(context.config().chance()) != 0) {
                continue;
            }

            for (int y = topY; y >= bottomY; y--) {
                BlockPos supportPos = new BlockPos(x, y, z);
                BlockPos placePos = supportPos.below();
                // The plant spot must be replaceable or hold fluid, so a solid, dry block is
                // passed over.
                if (!level.getBlockState(placePos).canBeReplaced() && level.getFluidState(placePos).isEmpty()) {
                    continue;
                }
                if (!level.getBlockState(supportPos).isFaceSturdy(level, supportPos, net.minecraft.core.Direction.DOWN)) {
                    continue;
                }

                BlockState state = context.config().getPlantState(level, random, placePos);
                if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                    state = state.setValue(BlockStateProperties.WATERLOGGED, !level.getFluidState(placePos).isEmpty());
                }
                if (state.canSurvive(level, placePos)) {
                    level.setBlock(placePos, state, Block.UPDATE_CLIENTS);
                    placedAny = true;
                    break;
                }
            }
        }

        return placedAny;
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
