/*
 * Scatters 3×3 end lotus leaf pads onto open water surfaces. place takes heights from the
 * WORLD_SURFACE_WG heightmap and samples points in a disc around the origin column. For about one
 * in fifteen accessible samples it asks canGenerate whether a pad fits, and generateLeaf then
 * writes the pad through EndLotusPlacement.placeLeafFootprint. canGenerate requires a writable
 * footprint and an accessible 5×5×5 box. It also needs no lotus stem, flower or seed nearby, and
 * all nine cells empty with water directly beneath.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

public class EndLotusLeafFeature extends Feature<ScatterFeatureConfig> {
    public EndLotusLeafFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        ScatterFeatureConfig config = context.config();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!EndLotusPlacement.canAccessColumn(level, origin.getX(), origin.getZ())) {
            return false;
        }
        // WORLD_SURFACE_WG gives the first y above the top non-air block. Water is not air, so
        // over a lake this is the air cell resting on the water.
        BlockPos center = new BlockPos(
                origin.getX(),
                level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()),
                origin.getZ());

        float radius = randomRange(random, config.radius * 0.5f, config.radius);
        // A drawn radius of 3 with factor 2.5 gives floor(3*3*2.5) = 22 attempts.
        int count = Mth.floor(radius * radius * randomRange(random, 1.5f, 3.0f));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * Mth.TWO_PI;
            int x = Mth.floor(center.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(center.getZ() + pr * Mth.sin(theta));
            if (!EndLotusPlacement.canAccessColumn(level, x, z)) {
                continue;
            }
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);

            // The random roll precedes canGenerate, so the footprint and neighbourhood scans run
            // for about one sample in fifteen. Swapping the two changes the random sequence.
            if (random.nextInt(15) == 0 && canGenerate(level, pos)) {
                generateLeaf(level, pos);
                placedAny = true;
            }
        }

        return placedAny;
    }

    private static boolean canGenerate(WorldGenLevel level, BlockPos pos) {
        // The bounds checks come first, so every later block read stays inside the area the level
        // allows.
        if (!EndLotusPlacement.canWriteLeafFootprint(level, pos)) {
            return false;
        }
        if (!EndLotusPlacement.canAccessBox(level,
                pos.offset(-2, -1, -2),
                pos.offset(2, 3, 2))) {
            return false;
        }
        // A quick reject for the centre cell. The 3×3 loop below repeats the same test for all
        // nine cells, including the centre.
        if (!level.isEmptyBlock(pos) || level.getFluidState(pos.below()).getType() != Fluids.WATER) {
            return false;
        }
        if (hasNearbyLotus(level, pos)) {
            return false;
        }

        // count reaches 9 only when every cell of the pad is empty and sits on water. A pad
        // therefore never overhangs land or replaces an existing block.
        int count = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos check = pos.offset(x, 0, z);
                if (level.isEmptyBlock(check) && level.getFluidState(check.below()).getType() == Fluids.WATER) {
                    count++;
                }
            }
        }

        return count == 9;
    }

    private static void generateLeaf(WorldGenLevel level, BlockPos pos) {
        // The boolean result is ignored, since canGenerate has already confirmed that this same
        // footprint is writable.
        EndLotusPlacement.placeLeafFootprint(level, pos);
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /**
     * Looks for stems, flowers and seeds in x, z -2..2 and y -1..3. Leaves are not counted, unlike
     * the seed scatter's check, so pads may lie two blocks apart. An inaccessible box counts as
     * occupied.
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
                            || state.is(ModBlocks.END_LOTUS_SEED)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
