/*
 * Scatters a patchy cluster of honeycomb blocks on the surface around the origin. place requires
 * valid ground at the top of the origin column. It then picks an elliptical footprint with
 * half-widths of 1 to 3 in x and z. Each kept cell gets one or two honeycomb blocks on that cell's
 * own surface. Honeycomb counts as valid ground, so a cluster can build on top of earlier ones.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class HoneycombClusterFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState HONEYCOMB = Blocks.HONEYCOMB_BLOCK.defaultBlockState();

    public HoneycombClusterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // The heightmap value minus one is the topmost non-air block, the ground the cluster rests
        // on.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()) - 1;
        BlockPos center = new BlockPos(origin.getX(), y, origin.getZ());
        if (!isValidGround(level.getBlockState(center))) {
            return false;
        }

        // Mth.nextInt is inclusive at both ends, so each half-width is 1, 2 or 3.
        int radiusX = Mth.nextInt(random, 1, 3);
        int radiusZ = Mth.nextInt(random, 1, 3);
        boolean placedAny = false;
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos abovePos = new BlockPos.MutableBlockPos();

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                // This is a normalised ellipse distance, 0 at the centre and about 1 at the rim.
                // The +0.01 keeps an axis endpoint just under 1: radiusX 2 and dx 2 give 4 / 4.01
                // ≈ 0.998.
                double ellipse = (dx * dx) / ((radiusX * radiusX) + 0.01D)
                        + (dz * dz) / ((radiusZ * radiusZ) + 0.01D);
                // Cells above 1.15 are dropped, and the rest are skipped with chance 0.18 +
                // 0.22·ellipse, about 18% at the centre and 40% at the rim. With radii 2 and 1,
                // cell (1, 1) scores about 1.24 and is always dropped.
                if (ellipse > 1.15D || random.nextFloat() < 0.18F + (float) ellipse * 0.22F) {
                    continue;
                }

                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                // Each cell reads its own surface height, so the cluster follows uneven ground.
                int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                groundPos.set(x, surfaceY, z);
                abovePos.set(groundPos).move(0, 1, 0);

                if (!isValidGround(level.getBlockState(groundPos)) || !level.getBlockState(abovePos).canBeReplaced()) {
                    continue;
                }

                // About 28% of cells get a two-block stack. The loop stops at the first
                // non-replaceable block, so a blocked second layer leaves a single block.
                int height = random.nextFloat() < 0.28F ? 2 : 1;
                for (int i = 0; i < height; i++) {
                    BlockPos placePos = abovePos.above(i);
                    if (!level.getBlockState(placePos).canBeReplaced()) {
                        break;
                    }
                    level.setBlock(placePos, HONEYCOMB, Block.UPDATE_CLIENTS);
                    placedAny = true;
                }
            }
        }

        return placedAny;
    }

    private static boolean isValidGround(BlockState state) {
        return state.is(ModBlocks.RESIN_NYLIUM)
                || state.is(Blocks.WARPED_NYLIUM)
                || state.is(Blocks.END_STONE)
                || state.is(Blocks.HONEYCOMB_BLOCK)
                || state.is(Blocks.RESIN_BLOCK);
    }
}
