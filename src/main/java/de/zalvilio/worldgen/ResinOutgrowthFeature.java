/*
 * Grows a small resin mound on the top block of the origin column when that block is an accepted
 * ground and the block above can be replaced. Roughly circular disc layers shrink as they rise,
 * and single blocks are then scattered at random around the base on the first layer. Blocks are
 * set only over replaceable states, plus honeycomb in the disc layers, and the result reports
 * whether any block was set.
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

public class ResinOutgrowthFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * One shared default resin state is used for every block placed.
     */
    private static final BlockState RESIN = Blocks.RESIN_BLOCK.defaultBlockState();

    public ResinOutgrowthFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // The worldgen surface height is the first free Y above the column, so subtracting one
        // gives the top block.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()) - 1;
        BlockPos center = new BlockPos(origin.getX(), y, origin.getZ());

        if (!isValidGround(level.getBlockState(center))
                || !level.getBlockState(center.above()).canBeReplaced()) {
            return false;
        }

        // Both bounds are inclusive: 2 to 4 layers and a base radius of 1 or 2.
        int height = Mth.nextInt(random, 2, 4);
        int baseRadius = Mth.nextInt(random, 1, 2);
        boolean placedAny = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int yOff = 0; yOff < height; yOff++) {
            // Radius shrinks by 0.45 per layer with a floor of 0.6; base 2 gives 2.0, 1.55, 1.1
            // and 0.65, while a 0.6 layer keeps only the centre block since 1 exceeds 0.36.
            float radius = Math.max(0.6F, baseRadius - yOff * 0.45F);
            int ceilRadius = Mth.ceil(radius);

            for (int dx = -ceilRadius; dx <= ceilRadius; dx++) {
                for (int dz = -ceilRadius; dz <= ceilRadius; dz++) {
                    // Skips cells outside the circle; at radius 1.0 this leaves a plus shape of
                    // five blocks.
                    if (dx * dx + dz * dz > radius * radius) {
                        continue;
                    }

                    // Layers start one block above the ground block.
                    cursor.set(center.getX() + dx, center.getY() + 1 + yOff, center.getZ() + dz);
                    BlockState current = level.getBlockState(cursor);
                    // Honeycomb is overwritten too, but any other non-replaceable block is left,
                    // leaving a gap in the layer.
                    if (current.canBeReplaced() || current.is(Blocks.HONEYCOMB_BLOCK)) {
                        // Only clients are updated; no neighbour updates are sent.
                        level.setBlock(cursor, RESIN, Block.UPDATE_CLIENTS);
                        placedAny = true;
                    }
                }
            }
        }

        // Covers the square one block wider than the base radius, skipping the centre, and keeps
        // each cell with chance 0.22.
        for (int dx = -baseRadius - 1; dx <= baseRadius + 1; dx++) {
            for (int dz = -baseRadius - 1; dz <= baseRadius + 1; dz++) {
                if ((dx == 0 && dz == 0) || random.nextFloat() > 0.22F) {
                    continue;
                }

                cursor.set(center.getX() + dx, center.getY() + 1, center.getZ() + dz);
                // Cells already filled by the first disc layer are solid resin, not replaceable,
                // so they stay as they are.
                if (level.getBlockState(cursor).canBeReplaced()) {
                    level.setBlock(cursor, RESIN, Block.UPDATE_CLIENTS);
                    placedAny = true;
                }
            }
        }

        // False when every candidate cell was blocked.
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
