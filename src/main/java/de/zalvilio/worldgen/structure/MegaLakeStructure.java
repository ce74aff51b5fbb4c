/*
 * Picks a lake centre and size from a 3×3 grid of surface points inside the current chunk and, for
 * MegaLakeStructure itself, places a single LakePiece from it. Both samplers probe the same nine
 * block offsets (4, 8, 12 on each axis) and take the worldgen base height minus 3. They drop
 * points at Y 5 or below and, when a biome key is given, points whose noise biome differs.
 * sampleLakeFromBestSurface keeps the highest survivor, while sampleLake picks one at random.
 * Radius and depth are then drawn from the context's random source, and the result travels as a
 * GeneratedLake.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.LakePiece;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class MegaLakeStructure extends LakeBasedStructure {
    public static final MapCodec<MegaLakeStructure> CODEC = Structure.simpleCodec(MegaLakeStructure::new);

    public MegaLakeStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    public StructureType<?> type() {
        return ModStructures.MEGALAKE;
    }

    @Override
    protected Optional<GeneratedLake> sampleGenerationLake(Structure.GenerationContext context) {
        return sampleLake(context);
    }

    @Override
    protected void generatePieces(StructurePiecesBuilder builder, Structure.GenerationContext context, GeneratedLake lake) {
        builder.addPiece(new LakePiece(lake.center(), lake.radius(), lake.depth(), context.random(), lake.biome()));
    }

    /**
     * Default lake for this structure: radius 32 to 64, depth 7 to 15, restricted to the MEGALAKE
     * biome.
     */
    public static Optional<GeneratedLake> sampleLake(Structure.GenerationContext context) {
        return sampleLake(context, 32.0f, 64.0f, 7.0f, 15.0f, ModBiomes.MEGALAKE);
    }

    /**
     * Overload with no biome requirement: passes null, which skips the biome test.
     */
    public static Optional<GeneratedLake> sampleLakeFromBestSurface(
        Structure.GenerationContext context,
        float minR,
        float maxR,
        float minD,
        float maxD
    ) {
        return sampleLakeFromBestSurface(context, minR, maxR, minD, maxD, null);
    }

    public static Optional<GeneratedLake> sampleLakeFromBestSurface(
        Structure.GenerationContext context,
        float minR,
        float maxR,
        float minD,
        float maxD,
        ResourceKey<Biome> requiredBiome
    ) {
        RandomSource random = context.random();
        ChunkPos chunkPos = context.chunkPos();
        ChunkGenerator generator = context.chunkGenerator();
        RandomState randomState = context.randomState();
        LevelHeightAccessor heightAccessor = context.heightAccessor();
        int bestX = 0;
        int bestZ = 0;
        // Starts below any real height so the first surviving point always wins; if none survive,
        // it stays there and the test further down returns empty.
        int bestY = Integer.MIN_VALUE;
        int[] offsets = {4, 8, 12};
        for (int offsetX : offsets) {
            for (int offsetZ : offsets) {
                int x = chunkPos.getBlockX(offsetX);
                int z = chunkPos.getBlockZ(offsetZ);
                // Three blocks below the base height, so the centre sits under the surface.
                int surfaceY = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, heightAccessor, randomState) - 3;
                if (surfaceY <= 5) {
                    continue;
                }
                net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> sample = generator.getBiomeSource()
                    .getNoiseBiome(x >> 2, surfaceY >> 2, z >> 2, randomState.sampler());
                if (requiredBiome != null && !sample.is(requiredBiome)) {
                    continue;
                }
                // The strict comparison keeps the first point found on ties, with the X offset in
                // the outer loop and Z in the inner one.
                if (surfaceY > bestY) {
                    bestX = x;
                    bestY = surfaceY;
                    bestZ = z;
                }
            }
        }

        if (bestY <= 5) {
            return Optional.empty();
        }

        // The biome is looked up again at the chosen point and stored with the lake.
        Holder<net.minecraft.world.level.biome.Biome> best = generator.getBiomeSource().getNoiseBiome(bestX >> 2, bestY >> 2, bestZ >> 2, randomState.sampler());
        // Radius is drawn before depth, so the random source is consumed in that order.
        float radius = randRange(minR, maxR, random);
        float depth = randRange(minD, maxD, random);
        BlockPos center = new BlockPos(bestX, bestY, bestZ);
        return Optional.of(new GeneratedLake(center, radius, depth, best));
    }

    /**
     * Overload with no biome requirement: passes null, which skips the biome test.
     */
    public static Optional<GeneratedLake> sampleLake(
        Structure.GenerationContext context,
        float minR,
        float maxR,
        float minD,
        float maxD
    ) {
        return sampleLake(context, minR, maxR, minD, maxD, null);
    }

    public static Optional<GeneratedLake> sampleLake(
        Structure.GenerationContext context,
        float minR,
        float maxR,
        float minD,
        float maxD,
        ResourceKey<Biome> requiredBiome
    ) {
        RandomSource random = context.random();
        ChunkPos chunkPos = context.chunkPos();
        ChunkGenerator generator = context.chunkGenerator();
        RandomState randomState = context.randomState();
        LevelHeightAccessor heightAccessor = context.heightAccessor();
        int[][] offsets = {
            {4, 4},  {4, 8},  {4, 12},
            {8, 4},  {8, 8},  {8, 12},
            {12, 4}, {12, 8}, {12, 12}
        };
        // Holds up to nine surviving points as {x, y, z}; only the first validCount entries are
        // filled.
        int[][] valid = new int[offsets.length][];
        int validCount = 0;

        for (int[] offset : offsets) {
            int x = chunkPos.getBlockX(offset[0]);
            int z = chunkPos.getBlockZ(offset[1]);
            int surfaceY = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, heightAccessor, randomState) - 3;
            if (surfaceY <= 5) {
                continue;
            }
            Holder<net.minecraft.world.level.biome.Biome> sample = generator.getBiomeSource()
                .getNoiseBiome(x >> 2, surfaceY >> 2, z >> 2, randomState.sampler());
            if (requiredBiome != null && !sample.is(requiredBiome)) {
                continue;
            }
            valid[validCount++] = new int[]{x, surfaceY, z};
        }

        if (validCount == 0) {
            return Optional.empty();
        }

        // Uniform choice among survivors: with 4 valid points, nextInt(4) picks one, and this draw
        // comes before radius and depth.
        int[] chosen = valid[random.nextInt(validCount)];
        int x = chosen[0], surfaceY = chosen[1], z = chosen[2];
        Holder<net.minecraft.world.level.biome.Biome> best = generator.getBiomeSource().getNoiseBiome(x >> 2, surfaceY >> 2, z >> 2, randomState.sampler());
        float radius = randRange(minR, maxR, random);
        float depth = randRange(minD, maxD, random);
        BlockPos center = new BlockPos(x, surfaceY, z);
        return Optional.of(new GeneratedLake(center, radius, depth, best));
    }

    /**
     * Includes both ends: randRange(3, 5) returns 3, 4 or 5; nextInt needs max - min + 1 to be
     * positive.
     */
    protected static int randRange(int min, int max, RandomSource rand) {
        return min + rand.nextInt(max - min + 1);
    }

    /**
     * nextFloat lies in [0, 1), so the result runs from min up to but not including max; min 32,
     * max 64 and a draw of 0.5 give 48.
     */
    protected static float randRange(float min, float max, RandomSource rand) {
        return min + rand.nextFloat() * (max - min);
    }

    /**
     * Lake centre in block coordinates, radius and depth in blocks, and the biome sampled at the
     * centre.
     */
    public record GeneratedLake(BlockPos center, float radius, float depth, Holder<net.minecraft.world.level.biome.Biome> biome) {
    }
}
