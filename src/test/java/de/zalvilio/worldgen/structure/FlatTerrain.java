package de.zalvilio.worldgen.structure;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A generator whose terrain is flat, in one biome: the input a structure samples when it looks for a start. */
final class FlatTerrain extends ChunkGenerator {
    private final int surfaceY;

    FlatTerrain(int surfaceY, Holder<Biome> biome) {
        super(new BiomeSource() {
            @Override
            public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
                return biome;
            }
        });
        this.surfaceY = surfaceY;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return surfaceY;
    }

    static Holder<Biome> biome(net.minecraft.resources.ResourceKey<Biome> key) {
        return new Holder.Reference<>(key, new Biome());
    }

    Structure.GenerationContext context(StructureTemplateManager templates, LevelHeightAccessor level, ChunkPos chunkPos, long seed) {
        return new Structure.GenerationContext(RegistryAccess.EMPTY, this, new RandomState(new Climate.Sampler()), templates,
                RandomSource.create(seed), seed, chunkPos, level);
    }
}
