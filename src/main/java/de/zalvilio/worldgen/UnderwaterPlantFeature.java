package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Scatters the configured plant on the floor of water columns in a disc around the origin. It is
 * the underwater mode of ScatterStateFeature with SinglePlantFeature's configuration: the plant is
 * drawn per position, waterlogged, and thinned by the chance.
 */
public class UnderwaterPlantFeature extends Feature<SinglePlantFeatureConfig> {
    public UnderwaterPlantFeature(Codec<SinglePlantFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<SinglePlantFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        SinglePlantFeatureConfig config = context.config();
        // Same sizing as SinglePlantFeature: radius at least 1, count at least 4.
        float radius = randomRange(random, Math.max(1.0F, config.radius() * 0.5F), Math.max(1.0F, config.radius()));
        int count = Math.max(4, Mth.floor(radius * radius * randomRange(random, 1.5F, 3.0F)));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * (float) Math.PI * 2.0F;
            int x = Mth.floor(origin.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(origin.getZ() + pr * Mth.sin(theta));
            // OCEAN_FLOOR_WG skips water, so this is the first block above the floor.
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z), z);

            if (config.chance() > 1 && random.nextInt(config.chance()) != 0) {
                continue;
            }
            // Only source water blocks take a plant.
            if (!level.getBlockState(pos).is(Blocks.WATER) || !level.ensureCanWrite(pos)
                    || MegaLakePlacementGuard.blocksPlacement(level, pos)) {
                continue;
            }

            BlockState state = config.getPlantState(level, random, pos);
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                state = state.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            if (state.canSurvive(level, pos) && !PlantClusterPlacementGuard.blocksPlacement(level, pos, state)) {
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }

        return placedAny;
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
