/*
 * Scatters wet sponge into the water around a point. It finds the first fluid in the origin's
 * column, which must be water, and picks a random radius and sample count from the configured
 * radius. It then samples points spread evenly over the disc, keeps one in five that land on
 * water, and places a sponge there. Half of those sponges also spread to their six neighbours.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class MengerSpongeFeature extends Feature<ScatterFeatureConfig> {
    public MengerSpongeFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        ScatterFeatureConfig config = context.config();
        // A start height of 0 means the search runs from y 0 up to y 128.
        BlockPos center = findFirstWater(level, context.origin().getX(), context.origin().getZ(), 0);
        if (center == null || !level.getBlockState(center).is(Blocks.WATER)) {
            return false;
        }

        RandomSource random = context.random();
        // With config.radius 8 the radius falls between 4 and 8.
        float radius = randomRange(random, config.radius * 0.5F, config.radius);
        // A radius of 6 gives 36 × 1.5 to 36 × 3, which is 54 to 108 samples.
        int count = Mth.floor(radius * radius * randomRange(random, 1.5F, 3.0F));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            // The square root makes samples fall evenly over the disc's area instead of bunching
            // at the centre.
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * ((float) Math.PI * 2F);
            int x = Mth.floor(center.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(center.getZ() + pr * Mth.sin(theta));
            // Starting 5 below the centre's water height means a lower water surface nearby can
            // still be found.
            BlockPos pos = findFirstWater(level, x, z, center.getY() - 5);
            if (pos == null || !level.getBlockState(pos).is(Blocks.WATER)) {
                continue;
            }

            // Only one in five of the samples that land on water gets a sponge.
            if (random.nextInt(5) != 0) {
                continue;
            }

            level.setBlock(pos, Blocks.WET_SPONGE.defaultBlockState(), Block.UPDATE_CLIENTS);
            if (random.nextBoolean()) {
                // Neighbours holding END_LOTUS_STEM are left alone. Other neighbours are
                // overwritten only if they can be replaced or hold fluid.
                for (Direction direction : Direction.values()) {
                    BlockPos next = pos.relative(direction);
                    if (level.getBlockState(next).is(ModBlocks.END_LOTUS_STEM)) {
                        continue;
                    }

                    if (level.getBlockState(next).canBeReplaced() || !level.getFluidState(next).isEmpty()) {
                        level.setBlock(next, Blocks.WET_SPONGE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }

            // The result is true once at least one sponge has been written.
            placedAny = true;
        }

        return placedAny;
    }

    // Scans upward in the column for the first fluid block, or null if none is found.
    private static BlockPos findFirstWater(WorldGenLevel level, int x, int z, int startY) {
        // The start is clamped to -64. If it is already at or above 128, only that single block is
        // tested; otherwise the scan stops at 128 and tests that block last.
        int minY = Math.max(-64, startY);
        int maxY = 128;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(x, minY, z);
        while (mutable.getY() < maxY && level.getFluidState(mutable).isEmpty()) {
            mutable.move(0, 1, 0);
        }

        return level.getFluidState(mutable).isEmpty() ? null : mutable.immutable();
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
