/*
 * Grows a Lucernia tree. It checks for nylium-like ground and a free trunk column, writes a log
 * trunk of 4 to 6 blocks, adds a spherical leaf blob centred on the top log, and finally wraps the
 * blob in outer leaves. placeOuterLeaves only wraps the leaves the blob actually placed, so the
 * two calls must run in this order.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A Lucernia: a short log trunk on rutiscus or other nylium-like ground with a round crown of
 * Lucernia leaves, wrapped in outer leaves on every air face.
 */
public class LucerniaTreeFeature extends Feature<NoneFeatureConfiguration> {
    public LucerniaTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!BetterEndFeatureSupport.isNyliumLike(level.getBlockState(origin.below()))) {
            return false;
        }
        int height = Mth.nextInt(random, 4, 6);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.LUCERNIA_LOG.defaultBlockState());
        float radius = Mth.nextFloat(random, 2.5F, 3.0F);
        // radius is passed for both axes, so the blob is a sphere; centred on the top log, its
        // lower half surrounds the trunk's upper blocks.
        List<BlockPos> leaves = TreeFeatureSupport.placeLeafBlob(level, random, origin.above(height - 1), radius, radius,
                ModBlocks.LUCERNIA_LEAVES.defaultBlockState());
        TreeFeatureSupport.placeOuterLeaves(level, leaves, ModBlocks.LUCERNIA_OUTER_LEAVES.defaultBlockState());
        return true;
    }
}
