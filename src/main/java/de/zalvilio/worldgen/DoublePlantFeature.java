/*
 * Scatters plants around the placement origin during world generation, choosing on each attempt
 * between a two-block tall plant and a single-block plant. place samples random points in a disc
 * of the configured radius, lifts each to the surface heightmap and asks the config's providers
 * for states. withRotation gives both halves of a tall plant one shared rotation and sets their
 * top flag.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.TwistedUmbrellaMossTallBlock;
import de.zalvilio.block.UmbrellaMossTallBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class DoublePlantFeature extends Feature<DoublePlantFeatureConfig> {
    public DoublePlantFeature(Codec<DoublePlantFeatureConfig> codec) {
        super(codec);
    }

    public boolean place(FeaturePlaceContext<DoublePlantFeatureConfig> context) {
        WorldGenLevel worldgenlevel = context.level();
        RandomSource random = context.random();
        DoublePlantFeatureConfig config = context.config();
        // Attempts grow with the disc area but never drop below eight: radius 2 gives max(8, 4) =
        // 8, and radius 5 gives 25.
        int attempts = Math.max(8, config.radius() * config.radius());
        boolean placedAny = false;

        for (int i = 0; i < attempts; ++i) {
            // The square root of the uniform value spreads points evenly over the disc's area
            // instead of crowding the centre; the angle covers a full turn of 2π.
            float distance = config.radius() * Mth.sqrt(random.nextFloat());
            float angle = random.nextFloat() * 6.2831855F;
            int x = context.origin().getX() + Mth.floor(distance * Mth.cos(angle));
            int z = context.origin().getZ() + Mth.floor(distance * Mth.sin(angle));
            // WORLD_SURFACE_WG gives the first position above the topmost non-air block, so plants
            // sit on the surface.
            int y = worldgenlevel.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);

            BlockPos lower = new BlockPos(x, y, z);

            // A tall plant is tried 40% of the time, and only when both the base and the block
            // above can be replaced.
            boolean useLarge = random.nextFloat() < 0.4f
                    && worldgenlevel.getBlockState(lower).canBeReplaced()
                    && worldgenlevel.getBlockState(lower.above()).canBeReplaced();

            if (useLarge) {
                int rotation = random.nextInt(4);
                BlockState lowerState = withRotation(config.getLargeState(worldgenlevel, random, lower), rotation, false);
                // The upper half is a separate provider draw at the upper position, then given the
                // same rotation and the top flag.
                BlockState upperState = withRotation(config.getLargeState(worldgenlevel, random, lower.above()), rotation, true);
                // A guard rejection drops the whole attempt, with no single-block fallback.
                if (PlantClusterPlacementGuard.blocksPlacement(worldgenlevel, lower, lowerState)) {
                    continue;
                }
                // Only the lower half's survival is checked; on failure, control falls through to
                // the small plant.
                if (lowerState.canSurvive(worldgenlevel, lower)) {
                    worldgenlevel.setBlock(lower, lowerState, Block.UPDATE_CLIENTS);
                    worldgenlevel.setBlock(lower.above(), upperState, Block.UPDATE_CLIENTS);
                    placedAny = true;
                    continue;
                }
            }

            BlockState smallState = config.getSmallState(worldgenlevel, random, lower);
            if (PlantClusterPlacementGuard.blocksPlacement(worldgenlevel, lower, smallState)) {
                continue;
            }
            // Replaceability is checked again here because this path is also reached when the tall
            // roll failed.
            if (worldgenlevel.getBlockState(lower).canBeReplaced() && smallState.canSurvive(worldgenlevel, lower)) {
                worldgenlevel.setBlock(lower, smallState, Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * Any other block's state is returned unchanged, so providers of ordinary blocks pass through.
     */
    private static BlockState withRotation(BlockState state, int rotation, boolean top) {
        if (state.getBlock() instanceof UmbrellaMossTallBlock) {
            return state.setValue(UmbrellaMossTallBlock.ROTATION, rotation)
                    .setValue(UmbrellaMossTallBlock.TOP, top);
        }
        if (state.getBlock() instanceof TwistedUmbrellaMossTallBlock) {
            return state.setValue(TwistedUmbrellaMossTallBlock.ROTATION, rotation)
                    .setValue(TwistedUmbrellaMossTallBlock.TOP, top);
        }
        return state;
    }
}
