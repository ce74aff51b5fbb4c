/*
 * Holds the settings for a plant placement feature and the codec that reads them from data: a
 * block state provider, a radius, a raw-heightmap flag and a chance, with getPlantState handing
 * plant selection to the provider.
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

public record SinglePlantFeatureConfig(
        BlockStateProvider stateProvider,
        int radius,
        boolean rawHeightmap,
        int chance
) implements FeatureConfiguration {
    /**
     * Decodes the fields state, radius, raw_heightmap and chance; only chance may be absent and
     * then defaults to 1, so data missing any other field fails to decode.
     */
    public static final Codec<SinglePlantFeatureConfig> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    BlockStateProvider.CODEC.fieldOf("state").forGetter(SinglePlantFeatureConfig::stateProvider),
                    Codec.INT.fieldOf("radius").forGetter(SinglePlantFeatureConfig::radius),
                    Codec.BOOL.fieldOf("raw_heightmap").forGetter(SinglePlantFeatureConfig::rawHeightmap),
                    Codec.INT.optionalFieldOf("chance", 1).forGetter(SinglePlantFeatureConfig::chance)
            ).apply(instance, SinglePlantFeatureConfig::new)
    );

    /**
     * Passes level, random source and position straight to the configured provider, so each call
     * may yield a different state.
     */
    public BlockState getPlantState(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return this.stateProvider.getState(level, random, pos);
    }
}
