/*
 * Decides where a city may start and builds its jigsaw layout. Five fixed points near the chunk
 * are scored by sampling surface height and solid depth around each, and at most the two best are
 * tried in score order. Each try runs jigsaw assembly from the city-center pool. The assembled
 * footprint must then pass a grid-based support test before the stub is returned. One ColumnCache
 * serves both the scoring and the support test, so each column is sampled at most once per call.
 * After placement, vault setup for the chunk is handed to EternalCityTrialConfigHelper.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModStructures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public class EternalCityStructure extends Structure {
    /**
     * simpleCodec serializes only the StructureSettings, so every tuning value below is fixed in
     * code rather than read from data.
     */
    public static final MapCodec<EternalCityStructure> CODEC = simpleCodec(EternalCityStructure::new);

    private static final ResourceKey<StructureTemplatePool> START_POOL =
            poolKey("eternal_city/city_center");
    /**
     * Jigsaw name that the start template must expose; addPieces anchors the start piece on it.
     */
    private static final Identifier START_JIGSAW_NAME = Identifier.withDefaultNamespace("city_anchor");
    private static final int MAX_DEPTH = 7;
    /**
     * Limit handed to jigsaw assembly on how far pieces may reach from the start position.
     */
    private static final JigsawStructure.MaxDistance MAX_DISTANCE_FROM_CENTER =
            new JigsawStructure.MaxDistance(116);
    /**
     * A surface counts as valid only if it lies more than this many blocks above the level's
     * minimum Y.
     */
    private static final int MIN_VALID_SURFACE_Y = 8;
    /**
     * The candidate center needs this much contiguous solid depth; each surrounding sample needs
     * only MIN_OUTER_THICKNESS.
     */
    private static final int MIN_CORE_THICKNESS = 18;
    private static final int MIN_OUTER_THICKNESS = 10;
    /**
     * Local slope is measured over the five-point cross around a candidate; footprint slope is
     * measured over the sample grid of the whole assembled box.
     */
    private static final int MAX_LOCAL_SLOPE = 18;
    private static final int MAX_FOOTPRINT_SLOPE = 22;
    /**
     * A footprint sample is stable only if its surface is no more than this many blocks below the
     * bottom of the bounding box.
     */
    private static final int MAX_BOTTOM_GAP = 10;
    private static final double MIN_FOOTPRINT_VALID_RATIO = 0.80D;
    private static final double MIN_FOOTPRINT_SUPPORT_RATIO = 0.76D;
    /**
     * Caps how many jigsaw assemblies one chunk may attempt.
     */
    private static final int MAX_START_CANDIDATES = 2;
    /**
     * Offsets from the chunk's minimum block corner; values above 15 reach into neighbouring
     * chunks. For a chunk starting at block (32, 64), the first point is (48, 80).
     */
    private static final int[][] START_SAMPLE_OFFSETS = {
            {16, 16},
            {8, 8},
            {24, 8},
            {8, 24},
            {24, 24}
    };
    /**
     * A cross of radius 24 around a candidate. {0, 0} re-tests the center against the outer
     * threshold, and the cache answers that lookup.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = {
            {0, 0},
            {-24, 0},
            {24, 0},
            {0, -24},
            {0, 24}
    };

    public EternalCityStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Holder<StructureTemplatePool> startPool = context.registryAccess()
                .lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(START_POOL);

        ColumnCache columnCache = new ColumnCache(context);
        // The candidates are already sorted best first and hold at most MAX_START_CANDIDATES
        // entries.
        List<StartCandidate> candidates = findStartCandidates(columnCache);
        if (candidates.isEmpty()) {
            return Optional.empty();
        }

        for (StartCandidate candidate : candidates) {
            // Y stays 0 because addPieces adds the WORLD_SURFACE_WG height to the start Y when a
            // heightmap is given.
            BlockPos startPos = new BlockPos(candidate.x(), 0, candidate.z());
            Optional<GenerationStub> generated = JigsawPlacement.addPieces(
                    context,
                    startPool,
                    Optional.of(START_JIGSAW_NAME),
                    MAX_DEPTH,
                    startPos,
                    false,
                    Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                    MAX_DISTANCE_FROM_CENTER,
                    PoolAliasLookup.EMPTY,
                    JigsawStructure.DEFAULT_DIMENSION_PADDING,
                    JigsawStructure.DEFAULT_LIQUID_SETTINGS
            );
            // A failed assembly or an empty piece set moves on to the next candidate instead of
            // ending the search.
            if (generated.isEmpty()) {
                continue;
            }

            StructurePiecesBuilder builder = generated.get().getPiecesBuilder();
            if (builder.isEmpty()) {
                continue;
            }

            // Support is checked against the box covering every assembled piece, not just the
            // candidate point.
            if (!hasEnoughSupport(columnCache, builder.getBoundingBox())) {
                continue;
            }

            // The stub is placed at the sampled surface height, and Either.right hands over the
            // pieces already built so they are reused.
            return Optional.of(new GenerationStub(
                    new BlockPos(candidate.x(), candidate.surfaceY(), candidate.z()),
                    Either.right(builder)
            ));
        }

        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.ETERNAL_CITY;
    }

    @Override
    public void afterPlace(
            WorldGenLevel world,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox boundingBox,
            ChunkPos chunkPos,
            PiecesContainer piecesContainer
    ) {
        super.afterPlace(world, structureManager, chunkGenerator, random, boundingBox, chunkPos, piecesContainer);
        // Vault configuration runs after the base hook and only touches blocks inside this chunk's
        // box.
        EternalCityTrialConfigHelper.configurePlacedPieces(world, boundingBox, piecesContainer);
    }

    /**
     * Scores each start offset, drops the ones scored -1, sorts the rest by descending score and
     * keeps the first MAX_START_CANDIDATES. The result is a mutable list and is empty when every
     * point fails.
     */
    private List<StartCandidate> findStartCandidates(ColumnCache columnCache) {
        GenerationContext context = columnCache.context();
        ChunkPos chunkPos = context.chunkPos();
        List<StartCandidate> candidates = new ArrayList<>();

        for (int[] sampleOffset : START_SAMPLE_OFFSETS) {
            int sampleX = chunkPos.getBlockX(sampleOffset[0]);
            int sampleZ = chunkPos.getBlockZ(sampleOffset[1]);
            ColumnSample center = columnCache.get(sampleX, sampleZ);
            int islandScore = getIslandScore(columnCache, sampleX, sampleZ, center);
            if (islandScore < 0) {
                continue;
            }

            candidates.add(new StartCandidate(sampleX, sampleZ, center.surfaceY(), islandScore));
        }

        // List.sort is stable, so equal scores keep the order of START_SAMPLE_OFFSETS.
        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        if (candidates.size() <= MAX_START_CANDIDATES) {
            return candidates;
        }
        return new ArrayList<>(candidates.subList(0, MAX_START_CANDIDATES));
    }

    // Returns -1 for unsuitable ground; otherwise thicker and flatter ground scores higher.
    private int getIslandScore(ColumnCache columnCache, int centerX, int centerZ, ColumnSample centerSample) {
        int minValidSurface = columnCache.context().heightAccessor().getMinY() + MIN_VALID_SURFACE_Y;
        // The center must pass the stricter core thickness. A failure of any single sample rejects
        // the whole point.
        if (centerSample.surfaceY() <= minValidSurface
                || centerSample.thickness() < MIN_CORE_THICKNESS) {
            return -1;
        }

        int lowestSurface = centerSample.surfaceY();
        int highestSurface = centerSample.surfaceY();
        int weakestThickness = centerSample.thickness();

        for (int[] sampleOffset : STABILITY_SAMPLE_OFFSETS) {
            ColumnSample sample = columnCache.get(centerX + sampleOffset[0], centerZ + sampleOffset[1]);
            if (sample.surfaceY() <= minValidSurface || sample.thickness() < MIN_OUTER_THICKNESS) {
                return -1;
            }
            lowestSurface = Math.min(lowestSurface, sample.surfaceY());
            highestSurface = Math.max(highestSurface, sample.surfaceY());
            weakestThickness = Math.min(weakestThickness, sample.thickness());
        }

        // The spread between the highest and lowest surface across the center and the cross.
        int localSlope = highestSurface - lowestSurface;
        if (localSlope > MAX_LOCAL_SLOPE) {
            return -1;
        }

        // The center's depth weighs most. Example: center thickness 30, weakest thickness 12 and
        // slope 5 give 240 + 36 - 5 = 271.
        return centerSample.thickness() * 8 + weakestThickness * 3 - localSlope;
    }

    /**
     * Samples the box footprint on a grid of up to five points per axis. It fails when too few
     * columns are valid, when the valid surfaces spread more than MAX_FOOTPRINT_SLOPE, or when too
     * few columns are thick enough and close enough below the box.
     */
    private boolean hasEnoughSupport(ColumnCache columnCache, BoundingBox boundingBox) {
        int[] xSamples = buildAxisSamples(boundingBox.minX(), boundingBox.maxX());
        int[] zSamples = buildAxisSamples(boundingBox.minZ(), boundingBox.maxZ());
        int totalSamples = xSamples.length * zSamples.length;
        int validSamples = 0;
        int stableSamples = 0;
        int minSurface = Integer.MAX_VALUE;
        int maxSurface = Integer.MIN_VALUE;
        int minValidSurface = columnCache.context().heightAccessor().getMinY() + MIN_VALID_SURFACE_Y;

        for (int sampleX : xSamples) {
            for (int sampleZ : zSamples) {
                ColumnSample sample = columnCache.get(sampleX, sampleZ);
                // Invalid columns are left out of the slope and stability counts but still count
                // toward totalSamples.
                if (sample.surfaceY() <= minValidSurface) {
                    continue;
                }

                validSamples++;
                minSurface = Math.min(minSurface, sample.surfaceY());
                maxSurface = Math.max(maxSurface, sample.surfaceY());
                if (sample.thickness() >= MIN_OUTER_THICKNESS
                        && sample.surfaceY() >= boundingBox.minY() - MAX_BOTTOM_GAP) {
                    stableSamples++;
                }
            }
        }

        // With no valid sample, minSurface and maxSurface keep their sentinel values, and the
        // slope test below would compute nonsense.
        if (validSamples == 0) {
            return false;
        }
        if (maxSurface - minSurface > MAX_FOOTPRINT_SLOPE) {
            return false;
        }

        // Example: a 3x3 grid gives 9 samples, and ceil(7.2) = 8, so at least 8 of the 9 must be
        // valid. The stable requirement, ceil(6.84) = 7, is likewise raised to 8. The floor of 8
        // also means a grid with fewer than 8 points can never pass.
        int requiredValidSamples = Math.max(8, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_VALID_RATIO));
        if (validSamples < requiredValidSamples) {
            return false;
        }

        int requiredStableSamples = Math.max(8, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_SUPPORT_RATIO));
        return stableSamples >= requiredStableSamples;
    }

    /**
     * Spans up to 48 use min, center and max; wider spans add the quarter points. Example: min 100
     * and max 200 give 100, 125, 150, 175, 200.
     */
    private int[] buildAxisSamples(int min, int max) {
        int center = (min + max) >> 1;
        // Clamps an inverted range to zero so it takes the three-point branch.
        int span = Math.max(0, max - min);
        if (span <= 48) {
            return uniqueSorted(min, center, max);
        }
        return uniqueSorted(
                min,
                min + span / 4,
                center,
                max - span / 4,
                max
        );
    }

    /**
     * Removes coinciding points. For example, min = max = 5 yields the single sample 5, so
     * totalSamples shrinks with it.
     */
    private int[] uniqueSorted(int... values) {
        return Arrays.stream(values)
                .distinct()
                .sorted()
                .toArray();
    }

    private static ResourceKey<StructureTemplatePool> poolKey(String path) {
        return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.fromNamespaceAndPath("deadline", path));
    }

    private record StartCandidate(int x, int z, int surfaceY, int score) {
    }

    private record ColumnSample(int surfaceY, int thickness) {
    }

    /**
     * Memoizes column samples by packed x/z for the lifetime of one findGenerationPoint call.
     */
    private static final class ColumnCache {
        private final GenerationContext context;
        private final Map<Long, ColumnSample> samples = new HashMap<>();

        private ColumnCache(GenerationContext context) {
            this.context = context;
        }

        private GenerationContext context() {
            return context;
        }

        private ColumnSample get(int x, int z) {
            long key = pack(x, z);
            return samples.computeIfAbsent(key, ignored -> sampleColumn(x, z));
        }

        /**
         * The surface is the first occupied height, i.e. the topmost occupied block.
         */
        private ColumnSample sampleColumn(int x, int z) {
            int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.WORLD_SURFACE_WG,
                    context.heightAccessor(),
                    context.randomState()
                );
            // Columns at or near the bottom get thickness 0, which fails every thickness check,
            // and the base-column lookup is skipped.
            if (surfaceY <= context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0);
            }

            NoiseColumn column = context.chunkGenerator().getBaseColumn(
                    x,
                    z,
                    context.heightAccessor(),
                    context.randomState()
            );

            // Counts the first contiguous run of solid blocks below the surface.
            int thickness = 0;
            boolean countedSolid = false;
            // Scanning stops one block above the minimum Y, the same floor used for the bottom
            // shortcut above.
            int minY = context.heightAccessor().getMinY() + 1;
            for (int y = surfaceY; y >= minY; y--) {
                BlockState state = column.getBlock(y);
                // Any non-air state counts as solid. Air above the first solid block is skipped,
                // and air after it ends the run.
                if (state.isAir()) {
                    if (countedSolid) {
                        break;
                    }
                    continue;
                }

                countedSolid = true;
                thickness++;
            }

            return new ColumnSample(surfaceY, thickness);
        }

        // Packs both coordinates into a single long key.
        private static long pack(int x, int z) {
            // x fills the high 32 bits. The mask keeps a negative z from sign-extending over them,
            // so (0, -1) and (-1, -1) get different keys.
            return (((long) x) << 32) ^ ((long) z & 4294967295L);
        }
    }
}
