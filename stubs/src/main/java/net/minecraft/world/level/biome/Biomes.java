// Stand-in for Minecraft's Biomes: only what the mod uses.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    public static final ResourceKey<Biome> DEEP_DARK = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("deep_dark"));

    private Biomes() {}
}
