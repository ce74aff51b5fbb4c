/*
 * Scatters blue vine seeds and grown vines around a feature origin during world generation. Each
 * attempt picks a uniformly distributed point in a disc of the configured radius and uses the
 * world-surface height at that column. Depending on its distance from the centre plus random
 * noise, it either sets a seed of random age there or asks the seed block to grow an adult vine.
 * canWrite keeps every write inside the chunks that the current generation step may modify.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.BlueVineSeedBlock;
import de.zalvilio.mixin.WorldGenRegionAccessor;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class BlueVineFeature extends Feature<ScatterFeatureConfig> {
    public BlueVineFeature(Codec<ScatterFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<ScatterFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int radius = Math.max(1, context.config().radius);
        // At least 10 attempts: a radius of 3 gives 10 attempts, and a radius of 8 gives 64.
        int attempts = Math.max(10, radius * radius);
        boolean placedAny = false;

        for (int i = 0; i < attempts; ++i) {
            // Taking the square root of the random fraction spreads points evenly over the disc's
            // area instead of clustering them at the centre.
            float pr = radius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * ((float) Math.PI * 2.0F);
            int x = Mth.floor(origin.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(origin.getZ() + pr * Mth.sin(theta));
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            BlockState seedState = ModBlocks.BLUE_VINE_SEED.defaultBlockState();
            if (!canWrite(level, pos)
                    || !level.getBlockState(pos).canBeReplaced()
                    || !seedState.canSurvive(level, pos)) {
                continue;
            }

            // Outer positions mostly get seeds, positions near the center grow into adult vines
            float distance = Mth.length(origin.getX() - x, origin.getZ() - z) / radius * 0.6F + random.nextFloat() * 0.4F;
            // At the rim the score is at least 0.6, so it is always a seed. At the centre it stays
            // below 0.4, so it always tries an adult. Halfway out (0.3 plus noise in [0, 0.4)), a
            // seed is placed only when the noise exceeds 0.2, which is half the time.
            if (distance > 0.5F) {
                level.setBlock(pos, seedState.setValue(BlueVineSeedBlock.AGE, random.nextInt(4)), Block.UPDATE_CLIENTS);
                placedAny = true;
            } else if (((BlueVineSeedBlock) ModBlocks.BLUE_VINE_SEED).growAdult(level, random, pos)) {
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * In a WorldGenRegion, the position's chunk must lie within the step's blockStateWriteRadius
     * of the region centre on both axes. For example, with centre chunk (0, 0) and radius 1, x =
     * 20 maps to chunk 1 and is allowed, while x = 40 maps to chunk 2 and is rejected. Other
     * levels defer to ensureCanWrite.
     */
    private static boolean canWrite(WorldGenLevel level, BlockPos pos) {
        if (level.isOutsideBuildHeight(pos.getY())) {
            return false;
        }

        if (level instanceof WorldGenRegion region) {
            ChunkPos center = region.getCenter();
            int radius = ((WorldGenRegionAccessor) region).deadline$getGeneratingStep().blockStateWriteRadius();
            int chunkX = SectionPos.blockToSectionCoord(pos.getX());
            int chunkZ = SectionPos.blockToSectionCoord(pos.getZ());
            return Math.abs(chunkX - center.x()) <= radius && Math.abs(chunkZ - center.z()) <= radius;
        }

        return level.ensureCanWrite(pos);
    }
}
