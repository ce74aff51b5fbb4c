package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * The vine block, the radius of the disc the vines hang in, and the longest chain.
 */
public record VineFeatureConfig(
        BlockStateProvider stateProvider,
        int radius,
        int maxLength
) implements FeatureConfiguration {
    /**
     * The "state" and "radius" keys are required; "max_length" may be left out and then decodes as
     * 8.
     */
    public static final Codec<VineFeatureConfig> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    BlockStateProvider.CODEC.fieldOf("state").forGetter(VineFeatureConfig::stateProvider),
                    Codec.INT.fieldOf("radius").forGetter(VineFeatureConfig::radius),
                    Codec.INT.optionalFieldOf("max_length", 8).forGetter(VineFeatureConfig::maxLength)
            ).apply(instance, VineFeatureConfig::new)
    );

    public BlockState getVineState(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return this.stateProvider.getState(level, random, pos);
    }
}
