/*
 * Places a small leaf bush. place picks a trunk base, either the origin itself or the
 * world-surface height of the origin's column, and gives up unless that base is a replaceable cell
 * within build height on nylium, the mod's chorus nylium or end stone. It fills a flattened,
 * ragged ellipsoid of persistent leaves from the BushFeatureConfig provider around the base. It
 * then writes the stem at the base last, so the stem replaces the leaf placed at the center.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class BushFeature extends Feature<BushFeatureConfig> {
    public BushFeature(Codec<BushFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<BushFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BushFeatureConfig config = context.config();
        BlockPos origin = context.origin();
        // The origin is used as is when it already passes the ground test; otherwise the base
        // moves to the surface Y of that column, as reported by the WORLD_SURFACE_WG heightmap.
        BlockPos trunkBase = isDirectPlacementSpot(level, origin)
                ? origin
                : new BlockPos(origin.getX(), level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()), origin.getZ());

        // The heightmap fallback is not checked by the choice above, so the same three tests are
        // repeated here.
        if (level.isOutsideBuildHeight(trunkBase.getY())
                || !level.getBlockState(trunkBase).canBeReplaced()
                || !isTerrain(level.getBlockState(trunkBase.below()))) {
            return false;
        }

        // canopyRadius lies in [1.6, 2.6), giving radius 2 or 3; lift is ceil(r * 0.65), which is
        // 2 for every r in that range.
        float canopyRadius = randomRange(random, 1.6F, 2.6F);
        int radius = Mth.ceil(canopyRadius);
        int lift = Math.max(1, Mth.ceil(canopyRadius * 0.65F));
        boolean placedCanopy = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -lift; dy <= lift; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    float normalizedX = dx / canopyRadius;
                    // Vertical offsets are divided by a smaller scale, for example 1.44 for r = 2,
                    // so the canopy is flatter than it is wide.
                    float normalizedY = dy / Math.max(1.0F, canopyRadius * 0.72F);
                    float normalizedZ = dz / canopyRadius;
                    float distanceSquared = normalizedX * normalizedX + normalizedY * normalizedY + normalizedZ * normalizedZ;
                    // With r = 2, the offset dx = 2, dz = 0 gives 1.0 and is kept, while dx = 2,
                    // dz = 1 gives 1.25 and is skipped.
                    if (distanceSquared > 1.12F) {
                        continue;
                    }
                    // Each cell in the outer shell between 0.78 and 1.12 is dropped with a 25%
                    // chance, which roughens the edge.
                    if (distanceSquared > 0.78F && random.nextFloat() < 0.25F) {
                        continue;
                    }

                    cursor.set(trunkBase.getX() + dx, trunkBase.getY() + dy, trunkBase.getZ() + dz);
                    if (level.isOutsideBuildHeight(cursor.getY()) || !level.getBlockState(cursor).canBeReplaced()) {
                        continue;
                    }

                    BlockState leaves = config.getLeaves(level, random, cursor);
                    // Marked persistent so that decay does not remove these leaves, whatever their
                    // distance to the stem.
                    if (leaves.hasProperty(LeavesBlock.PERSISTENT)) {
                        leaves = leaves.setValue(LeavesBlock.PERSISTENT, true);
                    }
                    if (leaves.hasProperty(LeavesBlock.DISTANCE)) {
                        // Manhattan distance from the base, clamped into the 1 to 7 range the
                        // DISTANCE property accepts; the center cell gets 1.
                        int distance = Mth.clamp(Math.abs(dx) + Math.abs(dy) + Math.abs(dz), 1, 7);
                        leaves = leaves.setValue(LeavesBlock.DISTANCE, distance);
                    }

                    level.setBlock(cursor, leaves, Block.UPDATE_CLIENTS);
                    placedCanopy = true;
                }
            }
        }

        if (!placedCanopy) {
            return false;
        }

        BlockState stem = config.getStem(level, random, trunkBase);
        // Pillar-type stems are forced upright; other stem states are placed unchanged.
        if (stem.hasProperty(RotatedPillarBlock.AXIS)) {
            stem = stem.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        }
        level.setBlock(trunkBase, stem, Block.UPDATE_CLIENTS);
        return true;
    }

    private static boolean isDirectPlacementSpot(WorldGenLevel level, BlockPos pos) {
        return !level.isOutsideBuildHeight(pos.getY())
                && level.getBlockState(pos).canBeReplaced()
                && isTerrain(level.getBlockState(pos.below()));
    }

    private static boolean isTerrain(BlockState state) {
        return state.is(ModBlocks.CHORUS_NYLIUM)
                || state.is(BlockTags.NYLIUM)
                || state.is(Blocks.END_STONE);
    }

    /**
     * Uniform float in [min, max), since nextFloat returns a value in [0, 1).
     */
    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
