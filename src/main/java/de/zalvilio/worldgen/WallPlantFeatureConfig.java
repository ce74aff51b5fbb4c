/*
 * Holds the wall plant settings: a block state provider decoded from the "state" field and a cube
 * radius decoded from "radius", both handled by CODEC. getPlantState forwards the candidate
 * position to the provider, so a position-dependent provider can vary the plant per cell. The
 * codec puts no range on radius.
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

public record WallPlantFeatureConfig(BlockStateProvider stateProvider, int radius) implements FeatureConfiguration {
    public static final Codec<WallPlantFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("state").forGetter(WallPlantFeatureConfig::stateProvider),
            Codec.INT.fieldOf("radius").forGetter(WallPlantFeatureConfig::radius)
    ).apply(instance, WallPlantFeatureConfig::new));

    public BlockState getPlantState(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return stateProvider.getState(level, random, pos);
    }
}
