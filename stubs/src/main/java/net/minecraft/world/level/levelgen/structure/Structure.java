// Stand-in for Minecraft's Structure: generate() starts it in a chunk as the game does (the generation point,
// kept if its biome is valid, and its pieces); only what the mod uses.
package net.minecraft.world.level.levelgen.structure;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** A codec for a structure whose only data is its settings (kept as defaults here). */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<>() {
            // Writes no fields, so an encoded structure keeps nothing of its settings; the game's
            // codec writes them.
            @Override
            public void encode(S value, Map<String, Object> into) {
            }

            @Override
            public S decode(Map<String, Object> from) {
                return factory.apply(new StructureSettings());
            }
        };
    }

    /** The settings field of a record codec; the stand-in keeps default settings. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return RecordCodecBuilder.of(Structure::settings, MapCodec.unit(new StructureSettings()));
    }

    public StructureSettings settings() {
        return settings;
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /** The structure's start in the chunk, with a random seeded from the world seed and chunk, or INVALID_START. */
    public StructureStart generate(Holder<Structure> structure, ResourceKey<Level> dimension, RegistryAccess registryAccess,
                                   ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                   StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, int references,
                                   LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureSeed(seed, chunkPos.x(), chunkPos.z());
        GenerationContext context = new GenerationContext(registryAccess, chunkGenerator, randomState, structureTemplateManager, random,
                seed, chunkPos, heightAccessor);
        Optional<GenerationStub> stub = findGenerationPoint(context).filter(point -> validBiome.test(biomeSource.getNoiseBiome(
                point.position().getX() >> 2, point.position().getY() >> 2, point.position().getZ() >> 2, randomState.sampler())));
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunkPos, references, stub.get().getPiecesBuilder().build());
            if (start.isValid()) return start;
        }
        return StructureStart.INVALID_START;
    }

    public abstract StructureType<?> type();

    /** Called for each chunk after the pieces intersecting it were placed. */
    public void afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                           BoundingBox chunkBox, ChunkPos chunkPos, PiecesContainer pieces) {
    }

    /** The lowest first-occupied height of the four footprint corners. */
    public static int getLowestY(GenerationContext context, int minX, int xSpan, int minZ, int zSpan) {
        int[] heights = cornerHeights(context, minX, xSpan, minZ, zSpan);
        return Math.min(Math.min(heights[0], heights[1]), Math.min(heights[2], heights[3]));
    }

    /** The mean first-occupied height of the four footprint corners. */
    public static int getMeanFirstOccupiedHeight(GenerationContext context, int minX, int xSpan, int minZ, int zSpan) {
        int[] heights = cornerHeights(context, minX, xSpan, minZ, zSpan);
        return (heights[0] + heights[1] + heights[2] + heights[3]) / 4;
    }

    private static int[] cornerHeights(GenerationContext context, int minX, int xSpan, int minZ, int zSpan) {
        int maxX = minX + xSpan;
        int maxZ = minZ + zSpan;
        ChunkGenerator g = context.chunkGenerator();
        return new int[] {
                g.getFirstOccupiedHeight(minX, minZ, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState()),
                g.getFirstOccupiedHeight(minX, maxZ, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState()),
                g.getFirstOccupiedHeight(maxX, minZ, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState()),
                g.getFirstOccupiedHeight(maxX, maxZ, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState())
        };
    }

    /** Biomes, spawn overrides, step and terrain adaptation come from data; the mod reads none of them. */
    public record StructureSettings() {
    }

    /**
     * Lacks the biome source and the valid-biome test that the game's context carries; here
     * generate() applies the biome check itself.
     */
    public record GenerationContext(
            RegistryAccess registryAccess,
            ChunkGenerator chunkGenerator,
            RandomState randomState,
            StructureTemplateManager structureTemplateManager,
            RandomSource random,
            long seed,
            ChunkPos chunkPos,
            LevelHeightAccessor heightAccessor) {
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this(position, Either.left(generator));
        }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(consumer -> {
                StructurePiecesBuilder builder = new StructurePiecesBuilder();
                consumer.accept(builder);
                return builder;
            }, builder -> builder);
        }
    }
}
