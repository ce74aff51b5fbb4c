/*
 * A ChunkGenerator for tests that reports the same base height for every column and heightmap
 * type, and one biome for every position. context builds a GenerationContext from it, to call a
 * structure's findGenerationPoint directly, while generate runs Structure.generate so a full
 * StructureStart comes back.
 */
package de.zalvilio.worldgen.structure;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A generator whose terrain is flat, in one biome: the input a structure samples when it looks for a start. */
public final class FlatTerrain extends ChunkGenerator {
    /**
     * The height returned for every x and z.
     */
    private final int surfaceY;

    public FlatTerrain(int surfaceY, Holder<Biome> biome) {
        // The biome source ignores the quart coordinates and the climate sampler and returns the
        // given holder everywhere.
        super(new BiomeSource() {
            @Override
            public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
                return biome;
            }
        });
        this.surfaceY = surfaceY;
    }

    /**
     * Every column has the same height for every heightmap type, so a structure that samples
     * terrain anywhere sees a flat plane at surfaceY.
     */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return surfaceY;
    }

    /**
     * The new Biome is bound to key in a Holder.Reference, so a structure that checks which biome
     * it stands in compares against key.
     */
    public static Holder<Biome> biome(net.minecraft.resources.ResourceKey<Biome> key) {
        return new Holder.Reference<>(key, new Biome());
    }

    /**
     * Registry access is empty and the random state uses a default climate sampler; seed seeds the
     * random source and is also given as the world seed.
     */
    Structure.GenerationContext context(StructureTemplateManager templates, LevelHeightAccessor level, ChunkPos chunkPos, long seed) {
        return new Structure.GenerationContext(RegistryAccess.EMPTY, this, new RandomState(new Climate.Sampler()), templates,
                RandomSource.create(seed), seed, chunkPos, level);
    }

    /** The structure's start in the chunk of the level, as the game makes it when the chunk's structures are created. */
    public StructureStart generate(Holder<Structure> structure, StructureTemplateManager templates, ServerLevel level, ChunkPos chunkPos) {
        // The biome predicate accepts every biome and 0 is passed as the reference count; registry
        // access and world seed come from the level.
        return structure.value().generate(structure, level.dimension(), level.registryAccess(), this, getBiomeSource(),
                new RandomState(new Climate.Sampler()), templates, level.getSeed(), chunkPos, 0, level, biome -> true);
    }
}
