// Stand-in for Minecraft's Climate: only the sampler type that biome lookups take.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    /** Samples the climate noises; the stand-in's biome sources choose biomes without it. */
    public static final class Sampler {
    }
}
