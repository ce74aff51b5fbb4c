/*
 * Scatters end lily plants over a water surface. place finds water in the origin column and draws
 * a random radius and attempt count. It then samples points in a disc around that water block and
 * grows a lily seed at about one in fifteen of the points that land on water. Both the centre and
 * each sample use findFirstWater, an upward scan for the first fluid, followed by a check that the
 * block is water.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.EndLilySeedBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class EndLilyFeature extends Feature<ScatterFeatureConfig> {
    public EndLilyFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        ScatterFeatureConfig config = context.config();
        // The scan starts at y 0, so water below y 0 in the origin column is not found.
        // findFirstWater accepts any fluid, hence the water check that follows.
        BlockPos center = findFirstWater(level, context.origin().getX(), context.origin().getZ(), 0);

        if (center == null || !level.getBlockState(center).is(Blocks.WATER)) {
            return false;
        }

        RandomSource random = context.random();
        // Radius is uniform in [half, full) of the config radius, and the count grows with area:
        // radius 6 and factor 2 give floor(6*6*2) = 72 attempts.
        float radius = randomRange(random, config.radius * 0.5f, config.radius);
        int count = Mth.floor(radius * radius * randomRange(random, 1.5f, 3.0f));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            // The square root of the uniform draw spreads points evenly over the disc's area
            // instead of crowding them near the centre.
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * Mth.TWO_PI;
            int x = Mth.floor(center.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(center.getZ() + pr * Mth.sin(theta));
            // Each sample scan starts five blocks below the centre's water, so water lying deeper
            // than that in the column is skipped.
            BlockPos pos = findFirstWater(level, x, z, center.getY() - 5);

            if (pos != null && level.getBlockState(pos).is(Blocks.WATER) && random.nextInt(15) == 0) {
                ((EndLilySeedBlock) ModBlocks.END_LILY_SEED).grow(level, random, pos);
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * Walks up from startY, floored at -64, until a non-empty fluid state appears or y reaches
     * 128. It returns that position, or null when y 128 holds no fluid either.
     */
    private static BlockPos findFirstWater(WorldGenLevel level, int x, int z, int startY) {
        int minY = Math.max(-64, startY);
        int maxY = 128;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(x, minY, z);

        while (mutable.getY() < maxY && level.getFluidState(mutable).isEmpty()) {
            mutable.move(0, 1, 0);
        }

        return level.getFluidState(mutable).isEmpty() ? null : mutable.immutable();
    }

    /**
     * nextFloat is in [0, 1), so the result lies in [min, max).
     */
    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
