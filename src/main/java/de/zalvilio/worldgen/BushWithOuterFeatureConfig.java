/*
 * Holds the leaf, outer-leaf and stem providers for BushWithOuterFeature, decoded from data under
 * "leaves", "outer_leaves" and "stem". Each getter asks its provider for a state at the given
 * position, using the level's random.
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

public record BushWithOuterFeatureConfig(
        BlockStateProvider leaves,
        BlockStateProvider outerLeaves,
        BlockStateProvider stem
) implements FeatureConfiguration {
    /**
     * All three keys are required fieldOf entries, so data missing any of them fails to decode.
     */
    public static final Codec<BushWithOuterFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("leaves").forGetter(BushWithOuterFeatureConfig::leaves),
            BlockStateProvider.CODEC.fieldOf("outer_leaves").forGetter(BushWithOuterFeatureConfig::outerLeaves),
            BlockStateProvider.CODEC.fieldOf("stem").forGetter(BushWithOuterFeatureConfig::stem)
    ).apply(instance, BushWithOuterFeatureConfig::new));

    public BlockState getLeaves(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return leaves.getState(level, random, pos);
    }

    /**
     * Queried once per air face beside a leaf block; the feature may then overwrite FACING on the
     * result.
     */
    public BlockState getOuterLeaves(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return outerLeaves.getState(level, random, pos);
    }

    public BlockState getStem(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return stem.getState(level, random, pos);
    }
}
