/*
 * Pairs a leaves provider and a stem provider for BushFeature, decoded from data under the keys
 * "leaves" and "stem". Each getter asks its provider for a state at the given position, so a
 * provider may vary the result by position or by random draw.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record BushFeatureConfig(BlockStateProvider leaves, BlockStateProvider stem) implements FeatureConfiguration {
    public static final Codec<BushFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("leaves").forGetter(BushFeatureConfig::leaves),
            BlockStateProvider.CODEC.fieldOf("stem").forGetter(BushFeatureConfig::stem)
    ).apply(instance, BushFeatureConfig::new));

    /**
     * Called once per canopy cell, so a varying provider can mix leaf states within one bush.
     */
    public BlockState getLeaves(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return leaves.getState(level, random, pos);
    }

    public BlockState getStem(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return stem.getState(level, random, pos);
    }
}
