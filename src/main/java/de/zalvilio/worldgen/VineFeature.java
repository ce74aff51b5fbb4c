/*
 * Picks random columns in a disc around the origin and hangs one vine chain per column, under the
 * highest sturdy ceiling that has air below it, within a band around the surface. It returns true
 * if any chain was placed.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.HangingTriplePlantBlock;
import de.zalvilio.block.PlantTripleShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Hangs vine chains under sturdy ceilings in a disc around the origin. The ceiling scan is the one
 * of SingleInvertedScatterFeature; a vine with a SHAPE property is laid out TOP, MIDDLE, BOTTOM as
 * in WarpedMushroomFeature's dense-vine chains, any other vine is the same state repeated.
 */
public class VineFeature extends Feature<VineFeatureConfig> {
    public VineFeature(Codec<VineFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<VineFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        VineFeatureConfig config = context.config();
        float radius = Math.max(1.0F, config.radius() * (0.5F + random.nextFloat() * 0.5F));
        // For example, config radius 8 scaled by 0.75 gives radius 6 and 36 tries; a tiny radius
        // still gets 4 tries.
        int count = Math.max(4, Mth.floor(radius * radius));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            // The square root of a uniform value spreads points evenly over the disc's area,
            // instead of bunching them at the centre.
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * (float) Math.PI * 2.0F;
            int x = Mth.floor(context.origin().getX() + pr * Mth.cos(theta));
            int z = Mth.floor(context.origin().getZ() + pr * Mth.sin(theta));
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // The scan runs from 20 above the heightmap surface down to 36 below it, clamped to
            // stay 2 below the top and 8 above the bottom of the world.
            int topY = Math.min(level.getMaxY() - 2, surface + 20);
            int bottomY = Math.max(level.getMinY() + 8, surface - 36);

            for (int y = topY; y >= bottomY; y--) {
                BlockPos ceiling = new BlockPos(x, y, z);
                BlockPos start = ceiling.below();
                // A candidate needs air directly under a block whose lower face is sturdy.
                if (!level.getBlockState(start).isAir()
                        || !level.getBlockState(ceiling).isFaceSturdy(level, ceiling, Direction.DOWN)) {
                    continue;
                }
                // The length is drawn from 2 to maxLength; a maxLength below 2 always gives 2.
                if (placeChain(level, start, Mth.nextInt(random, 2, Math.max(2, config.maxLength())), config.getVineState(level, random, start))) {
                    placedAny = true;
                }
                // One vine per column, under the highest ceiling.
                break;
            }
        }

        return placedAny;
    }

    private static boolean placeChain(WorldGenLevel level, BlockPos start, int length, BlockState vine) {
        int actualLength = 0;
        // The chain is cut at the first block that is not air or cannot be accessed, so it may be
        // shorter than drawn, or empty.
        while (actualLength < length && WorldgenBounds.canAccess(level, start.below(actualLength))
                && level.getBlockState(start.below(actualLength)).isAir()) {
            actualLength++;
        }
        if (actualLength == 0) {
            return false;
        }
        boolean shaped = vine.hasProperty(HangingTriplePlantBlock.SHAPE);
        for (int i = 0; i < actualLength; i++) {
            BlockState state = vine;
            if (shaped) {
                // BOTTOM is tested first, so a one-block chain is BOTTOM, two blocks are TOP then
                // BOTTOM, and longer chains have MIDDLE between.
                PlantTripleShape shape = i == actualLength - 1 ? PlantTripleShape.BOTTOM : i == 0 ? PlantTripleShape.TOP : PlantTripleShape.MIDDLE;
                state = vine.setValue(HangingTriplePlantBlock.SHAPE, shape);
            }
            level.setBlock(start.below(i), state, Block.UPDATE_CLIENTS);
        }
        return true;
    }
}
