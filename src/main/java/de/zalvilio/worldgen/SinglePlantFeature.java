/*
 * Places single plants from the config on the heightmap surface at random points in a disk around
 * the origin. The radius and the number of tries are drawn as in SingleInvertedScatterFeature,
 * with at least 4 tries. Each try must pass the one-in-chance filter and the writability and lake
 * guards before the plant state is built and checked by the cluster guard. Finally the spot must
 * be replaceable or hold fluid, and the plant must be able to survive there.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class SinglePlantFeature extends Feature<SinglePlantFeatureConfig> {
    public SinglePlantFeature(Codec<SinglePlantFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<SinglePlantFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // rawHeightmap selects the worldgen surface heightmap instead of the regular world-surface
        // one.
        Heightmap.Types heightmap = context.config().rawHeightmap() ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.WORLD_SURFACE;
        float radius = randomRange(random, Math.max(1.0F, context.config().radius() * 0.5F), Math.max(1.0F, context.config().radius()));
        int count = Math.max(4, Mth.floor(radius * radius * randomRange(random, 1.5F, 3.0F)));
        boolean placedAny = false;

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int i = 0; i < count; i++) {
            // Taking the square root of the uniform draw spreads points evenly over the disk's
            // area instead of bunching them near the center.
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * (float) Math.PI * 2.0F;
            int x = Mth.floor(origin.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(origin.getZ() + pr * Mth.sin(theta));
            int y = level.getHeight(heightmap, x, z);
            mutable.set(x, y, z);

            if (context.config().chance() > 1 && random.nextInt(context.config().chance()) != 0) {
                continue;
            }
            // The lake guard runs before a plant state is chosen, while the cluster guard needs
            // that state and so runs after it.
            if (!level.ensureCanWrite(mutable) || MegaLakePlacementGuard.blocksPlacement(level, mutable)) {
                continue;
            }

            BlockState state = context.config().getPlantState(level, random, mutable);
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                // Waterlogging follows the fluid already at the spot.
                state = state.setValue(BlockStateProperties.WATERLOGGED, !level.getFluidState(mutable).isEmpty());
            }
            if (PlantClusterPlacementGuard.blocksPlacement(level, mutable, state)) {
                continue;
            }
            if ((level.getBlockState(mutable).canBeReplaced() || !level.getFluidState(mutable).isEmpty()) && state.canSurvive(level, mutable)) {
                level.setBlock(mutable, state, Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }

        return placedAny;
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
