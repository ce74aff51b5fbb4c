package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * The scatter radius of the disc or square that the lily, lotus, sponge, Filalux and blue vine
 * features spread over. The features read it as the field {@code radius}.
 */
public class ScatterFeatureConfig implements FeatureConfiguration {
    public static final Codec<ScatterFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("radius").forGetter(config -> config.radius)
    ).apply(instance, ScatterFeatureConfig::new));

    public final int radius;

    public ScatterFeatureConfig(int radius) {
        this.radius = radius;
    }
}
