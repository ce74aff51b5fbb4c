/*
 * Holds the plant cluster settings: a provider for single-block plants, one for tall plants, and
 * the scatter radius. CODEC reads and writes them under the required keys small_state, large_state
 * and radius.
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

public record DoublePlantFeatureConfig(BlockStateProvider smallStateProvider, BlockStateProvider largeStateProvider, int radius) implements FeatureConfiguration {
    public static final Codec<DoublePlantFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("small_state").forGetter(DoublePlantFeatureConfig::smallStateProvider),
            BlockStateProvider.CODEC.fieldOf("large_state").forGetter(DoublePlantFeatureConfig::largeStateProvider),
            Codec.INT.fieldOf("radius").forGetter(DoublePlantFeatureConfig::radius)
    ).apply(instance, DoublePlantFeatureConfig::new));

    /**
     * Passes the target position to the provider, so providers that depend on position or on the
     * random source can give a different state on each call.
     */
    public BlockState getSmallState(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return smallStateProvider.getState(level, random, pos);
    }

    /**
     * Called once for each half of a tall plant, so each half gets its own draw from the provider.
     */
    public BlockState getLargeState(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return largeStateProvider.getState(level, random, pos);
    }
}
