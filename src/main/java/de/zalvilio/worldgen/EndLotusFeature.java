/*
 * Scatters end lotus plants over water with the same disc sampling as the lily scatter. Every
 * column, target and neighbourhood first passes EndLotusPlacement's bounds checks. place rejects
 * an inaccessible or waterless origin column, then samples points around the found water block.
 * For each accessible, writable water hit it grows a lotus seed with chance one in fifteen, unless
 * hasNearbyLotus finds lotus blocks in a 5×5×5 box. On an inaccessible area, findFirstWater
 * returns null and hasNearbyLotus returns true, so those positions are skipped rather than read.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.EndLotusSeedBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class EndLotusFeature extends Feature<ScatterFeatureConfig> {
    public EndLotusFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        ScatterFeatureConfig config = context.config();
        if (!EndLotusPlacement.canAccessColumn(
                level,
                context.origin().getX(),
                context.origin().getZ())) {
            return false;
        }
        BlockPos center = findFirstWater(level, context.origin().getX(), context.origin().getZ(), 0);

        if (center == null || !level.getBlockState(center).is(Blocks.WATER)) {
            return false;
        }

        RandomSource random = context.random();
        float radius = randomRange(random, config.radius * 0.5f, config.radius);
        // Attempts scale with area: radius 5 and factor 3 give floor(5*5*3) = 75 tries.
        int count = Mth.floor(radius * radius * randomRange(random, 1.5f, 3.0f));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * Mth.TWO_PI;
            int x = Mth.floor(center.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(center.getZ() + pr * Mth.sin(theta));
            // Columns the level reports as inaccessible are dropped before any scan.
            if (!EndLotusPlacement.canAccessColumn(level, x, z)) {
                continue;
            }
            BlockPos pos = findFirstWater(level, x, z, center.getY() - 5);

            // The conditions short-circuit in order. The cheap one-in-fifteen roll comes before
            // hasNearbyLotus, so its 125-block scan runs for only about one candidate in fifteen.
            // Reordering them also changes which random draws get consumed.
            if (pos != null
                    && EndLotusPlacement.canWrite(level, pos)
                    && level.getBlockState(pos).is(Blocks.WATER)
                    && random.nextInt(15) == 0
                    && !hasNearbyLotus(level, pos)) {
                ((EndLotusSeedBlock) ModBlocks.END_LOTUS_SEED).grow(level, random, pos);
                placedAny = true;
            }
        }

        return placedAny;
    }

    private static BlockPos findFirstWater(WorldGenLevel level, int x, int z, int startY) {
        // An inaccessible column yields null, which both callers treat as no water.
        if (!EndLotusPlacement.canAccessColumn(level, x, z)) {
            return null;
        }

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

    /**
     * Scans x and z from -2 to 2 and y from -1 to 3 around pos for any lotus stem, flower, leaf or
     * seed. An inaccessible box counts as occupied, so a seed is never grown where its
     * neighbourhood cannot be checked.
     */
    private static boolean hasNearbyLotus(WorldGenLevel level, BlockPos pos) {
        if (!EndLotusPlacement.canAccessBox(level,
                pos.offset(-2, -1, -2),
                pos.offset(2, 3, 2))) {
            return true;
        }
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockState state = level.getBlockState(pos.offset(x, y, z));
                    if (state.is(ModBlocks.END_LOTUS_STEM)
                            || state.is(ModBlocks.END_LOTUS_FLOWER)
                            || state.is(ModBlocks.END_LOTUS_LEAF)
                            || state.is(ModBlocks.END_LOTUS_SEED)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
