package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.zalvilio.worldgen.structure.piece.OpenSimplexNoise;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * The ore block, the blob's diameter and the Y range of an ore layer, and the 2D noise that displaces
 * the blob vertically. The noise is made once per world seed and reused.
 */
public class OreLayerFeatureConfig implements FeatureConfiguration {
    private static final Codec<BlockState> STATE_CODEC = Codec.STRING.xmap(
            id -> BuiltInRegistries.BLOCK.getValue(Identifier.parse(id)).defaultBlockState(),
            state -> BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());

    public static final Codec<OreLayerFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            STATE_CODEC.fieldOf("state").forGetter(config -> config.state),
            Codec.FLOAT.fieldOf("radius").forGetter(config -> config.radius),
            Codec.INT.fieldOf("min_y").forGetter(config -> config.minY),
            Codec.INT.fieldOf("max_y").forGetter(config -> config.maxY)
    ).apply(instance, OreLayerFeatureConfig::new));

    public final BlockState state;
    public final float radius;
    public final int minY;
    public final int maxY;

    private OpenSimplexNoise noise;
    private long noiseSeed;

    public OreLayerFeatureConfig(BlockState state, float radius, int minY, int maxY) {
        this.state = state;
        this.radius = radius;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Features run on several threads, so the noise and its seed are swapped together.
     */
    public synchronized OpenSimplexNoise getNoise(long seed) {
        if (noise == null || noiseSeed != seed) {
            noise = new OpenSimplexNoise(seed);
            noiseSeed = seed;
        }
        return noise;
    }
}
