// Stand-in for Minecraft's Feature: a world-generation feature type with its settings codec. The
// mod's features override place(context); the five-argument place builds that context.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    /**
     * Skips the level write check; the game places only where the level can write at the origin,
     * and otherwise returns false.
     */
    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }

    protected void setBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }
}
