// Stand-in for Minecraft's RandomState: the noise state of a level's generation; only its climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler;

    public RandomState(Climate.Sampler sampler) {
        this.sampler = sampler;
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
