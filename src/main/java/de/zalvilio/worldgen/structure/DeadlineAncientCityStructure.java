/*
 * Decides where a jigsaw city may start by measuring the terrain below it: how high each column's
 * surface is and how many solid blocks lie under that surface. findGenerationPoint creates one
 * ColumnCache for the attempt. findStartCandidates scores up to five points with getIslandScore
 * and keeps the best two. Jigsaw assembly is then run at each kept point, and the first assembled
 * bounding box that passes hasEnoughSupport is accepted. Every height and thickness lookup goes
 * through the shared cache, so the scoring pass and the footprint check reuse the same column
 * reads.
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
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public class DeadlineAncientCityStructure extends Structure {

    /**
     * The codec reads only the standard structure settings, because this type has no fields of its
     * own.
     */
    public static final MapCodec<DeadlineAncientCityStructure> CODEC = simpleCodec(DeadlineAncientCityStructure::new);

    private static final ResourceKey<StructureTemplatePool> START_POOL = poolKey("ancient_city/city_center");
    private static final Identifier START_JIGSAW_NAME = Identifier.withDefaultNamespace("city_anchor");

    private static final int MAX_DEPTH = 7;
    /**
     * Passed unchanged to jigsaw placement as the limit on how far pieces may spread from the
     * start.
     */
    private static final JigsawStructure.MaxDistance MAX_DISTANCE_FROM_CENTER = new JigsawStructure.MaxDistance(116);

    /**
     * A surface at or below the world's minimum Y plus this margin counts as no ground at all.
     */
    private static final int MIN_VALID_SURFACE_Y = 8;
    /**
     * The start column needs at least 18 solid blocks below its surface, while ring samples and
     * footprint samples only need MIN_OUTER_THICKNESS.
     */
    private static final int MIN_CORE_THICKNESS = 18;
    private static final int MIN_OUTER_THICKNESS = 10;
    private static final int MAX_LOCAL_SLOPE = 18;
    private static final int MAX_FOOTPRINT_SLOPE = 22;
    private static final int MAX_BOTTOM_GAP = 10;
    private static final double MIN_FOOTPRINT_VALID_RATIO = 0.80D;
    private static final double MIN_FOOTPRINT_SUPPORT_RATIO = 0.76D;
    /**
     * Jigsaw assembly is costly, so at most the two best-scoring points are tried.
     */
    private static final int MAX_START_CANDIDATES = 2;

    /**
     * Offsets are added to the chunk's minimum block corner, so {16, 16} is the corner shared with
     * the neighbouring chunks and the other four points sit 8 blocks from it on both axes.
     */
    private static final int[][] START_SAMPLE_OFFSETS = {
            {16, 16},
            {8, 8},
            {24, 8},
            {8, 24},
            {24, 24}
    };

    /**
     * The ring covers the candidate itself plus points 24 blocks away along each axis, and all
     * five must pass for the candidate to be kept.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = {
            {0, 0},
            {-24, 0},
            {24, 0},
            {0, -24},
            {0, 24}
    };

    public DeadlineAncientCityStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // lookupOrThrow and getOrThrow throw instead of returning empty if the pool is not
        // registered.
        Holder<StructureTemplatePool> startPool = context.registryAccess()
                .lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(START_POOL);

        // The cache is local to this call, so no column data carries over between chunks.
        ColumnCache columnCache = new ColumnCache(context);
        List<StartCandidate> candidates = this.findStartCandidates(columnCache);
        if (candidates.isEmpty()) {
            return Optional.empty();
        }

        for (StartCandidate candidate : candidates) {
            // Y is 0 because the heightmap option below projects the start onto the surface.
            BlockPos startPos = new BlockPos(candidate.x, 0, candidate.z);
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

            // If assembly produces nothing, the next candidate is tried instead of giving up.
            if (generated.isEmpty()) {
                continue;
            }

            StructurePiecesBuilder builder = generated.get().getPiecesBuilder();
            // Support is judged on the assembled city's full bounding box, not only on the start
            // point.
            if (builder.isEmpty() || !this.hasEnoughSupport(columnCache, builder.getBoundingBox())) {
                continue;
            }

            // The stub is placed at the surface Y cached for the candidate, with the ready-made
            // piece builder.
            return Optional.of(new GenerationStub(
                    new BlockPos(candidate.x, candidate.surfaceY, candidate.z),
                    Either.right(builder)
            ));
        }

        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.ANCIENT_CITY;
    }

    /**
     * Each of the five points is sampled and scored, and negative scores are dropped. The rest are
     * sorted highest first and cut to MAX_START_CANDIDATES.
     */
    private List<StartCandidate> findStartCandidates(ColumnCache columnCache) {
        GenerationContext context = columnCache.context();
        ChunkPos chunkPos = context.chunkPos();
        List<StartCandidate> candidates = new ArrayList<>();

        for (int[] offset : START_SAMPLE_OFFSETS) {
            int x = chunkPos.getBlockX(offset[0]);
            int z = chunkPos.getBlockZ(offset[1]);
            ColumnSample sample = columnCache.get(x, z);
            int score = this.getIslandScore(columnCache, x, z, sample);
            if (score >= 0) {
                candidates.add(new StartCandidate(x, z, sample.surfaceY, score));
            }
        }

        // List.sort is stable, so candidates with equal scores keep START_SAMPLE_OFFSETS order,
        // with the {16, 16} point first.
        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        if (candidates.size() > MAX_START_CANDIDATES) {
            return new ArrayList<>(candidates.subList(0, MAX_START_CANDIDATES));
        }
        return candidates;
    }

    /**
     * Returns -1 to reject a point. For example, a centre thickness of 30, a smallest ring
     * thickness of 20 and surfaces from 60 to 70 score 30*8 + 20*3 - 10 = 290. Any point that
     * passes scores at least 18*8 + 10*3 - 18 = 156, so a valid score can never be mistaken for
     * the -1 rejection.
     */
    private int getIslandScore(ColumnCache columnCache, int centerX, int centerZ, ColumnSample centerSample) {
        int minY = columnCache.context().heightAccessor().getMinY() + MIN_VALID_SURFACE_Y;
        if (centerSample.surfaceY <= minY || centerSample.thickness < MIN_CORE_THICKNESS) {
            return -1;
        }

        int minSurface = centerSample.surfaceY;
        int maxSurface = centerSample.surfaceY;
        int minThickness = centerSample.thickness;

        // The {0, 0} offset reads the centre back from the cache, so the centre counts in the
        // slope range and must also meet the outer thickness.
        for (int[] offset : STABILITY_SAMPLE_OFFSETS) {
            ColumnSample sample = columnCache.get(centerX + offset[0], centerZ + offset[1]);
            if (sample.surfaceY <= minY || sample.thickness < MIN_OUTER_THICKNESS) {
                return -1;
            }
            minSurface = Math.min(minSurface, sample.surfaceY);
            maxSurface = Math.max(maxSurface, sample.surfaceY);
            minThickness = Math.min(minThickness, sample.thickness);
        }

        if ((maxSurface - minSurface) > MAX_LOCAL_SLOPE) {
            return -1;
        }

        return centerSample.thickness * 8 + minThickness * 3 - (maxSurface - minSurface);
    }

    /**
     * Checks a grid of 3 or 5 points per axis over the box. A valid point has ground above the
     * void margin. A supported point is also at least 10 blocks thick, with its surface no more
     * than 10 blocks below the box bottom. With 9 points, both required counts come to max(8,
     * ceil(7.2)) and max(8, ceil(6.84)), which is 8. A grid with fewer than 8 distinct points can
     * never pass.
     */
    private boolean hasEnoughSupport(ColumnCache columnCache, BoundingBox boundingBox) {
        int[] sampleXs = this.buildAxisSamples(boundingBox.minX(), boundingBox.maxX());
        int[] sampleZs = this.buildAxisSamples(boundingBox.minZ(), boundingBox.maxZ());
        int totalSamples = sampleXs.length * sampleZs.length;

        int validSamples = 0;
        int supportedSamples = 0;
        int minSurface = Integer.MAX_VALUE;
        int maxSurface = Integer.MIN_VALUE;
        int minY = columnCache.context().heightAccessor().getMinY() + MIN_VALID_SURFACE_Y;

        for (int sampleX : sampleXs) {
            for (int sampleZ : sampleZs) {
                ColumnSample sample = columnCache.get(sampleX, sampleZ);
                if (sample.surfaceY <= minY) {
                    continue;
                }

                validSamples++;
                minSurface = Math.min(minSurface, sample.surfaceY);
                maxSurface = Math.max(maxSurface, sample.surfaceY);

                if (sample.thickness >= MIN_OUTER_THICKNESS
                        && sample.surfaceY >= boundingBox.minY() - MAX_BOTTOM_GAP) {
                    supportedSamples++;
                }
            }
        }

        // Returning here also keeps the MAX_VALUE and MIN_VALUE sentinels out of the slope
        // subtraction below.
        if (validSamples == 0) {
            return false;
        }

        if ((maxSurface - minSurface) > MAX_FOOTPRINT_SLOPE) {
            return false;
        }

        int requiredValidSamples = Math.max(8, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_VALID_RATIO));
        if (validSamples < requiredValidSamples) {
            return false;
        }

        int requiredSupportedSamples = Math.max(8, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_SUPPORT_RATIO));
        return supportedSamples >= requiredSupportedSamples;
    }

    /**
     * A span of 48 or less gives min, centre and max. Longer spans add quarter points, so 0 to 100
     * gives 0, 25, 50, 75, 100.
     */
    private int[] buildAxisSamples(int min, int max) {
        int center = (min + max) >> 1;
        int span = Math.max(0, max - min);
        if (span <= 48) {
            return uniqueSorted(min, center, max);
        }
        return uniqueSorted(min, min + span / 4, center, max - span / 4, max);
    }

    /**
     * Removes repeats when the span is 0 or 1, for example min 0 and max 1 gives {0, 1}.
     */
    private int[] uniqueSorted(int... values) {
        return Arrays.stream(values).distinct().sorted().toArray();
    }

    /**
     * Start pools are looked up in the "deadline" namespace, while the start jigsaw name uses the
     * default namespace.
     */
    private static ResourceKey<StructureTemplatePool> poolKey(String path) {
        return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.fromNamespaceAndPath("deadline", path));
    }

    private record StartCandidate(int x, int z, int surfaceY, int score) {
    }

    /**
     * thickness counts the unbroken run of non-air blocks going down from surfaceY.
     */
    private record ColumnSample(int surfaceY, int thickness) {
    }

    /**
     * Memoises column samples by packed x/z coordinates for the length of one generation attempt.
     */
    private static final class ColumnCache {
        private final GenerationContext context;
        private final Map<Long, ColumnSample> samples = new HashMap<>();

        private ColumnCache(GenerationContext context) {
            this.context = context;
        }

        private GenerationContext context() {
            return this.context;
        }

        private ColumnSample get(int x, int z) {
            return this.samples.computeIfAbsent(pack(x, z), key -> this.sampleColumn(x, z));
        }

        private ColumnSample sampleColumn(int x, int z) {
            // The first occupied height is already the top block's Y.
            int surfaceY = this.context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.WORLD_SURFACE_WG,
                    this.context.heightAccessor(),
                    this.context.randomState()
            );

            // A column that reaches only the bottom is given thickness 0 without fetching its
            // noise column.
            if (surfaceY <= this.context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0);
            }

            NoiseColumn column = this.context.chunkGenerator().getBaseColumn(
                    x,
                    z,
                    this.context.heightAccessor(),
                    this.context.randomState()
            );

            int thickness = 0;
            boolean foundSolid = false;
            int minY = this.context.heightAccessor().getMinY() + 1;
            // Counting stops at the first air block after solid ground, so with solid blocks from
            // 80 down to 61 and air at 60 the thickness is 20. The loop never reads below minY +
            // 1.
            for (int y = surfaceY; y >= minY; y--) {
                BlockState state = column.getBlock(y);
                if (state.isAir()) {
                    if (foundSolid) {
                        break;
                    }
                    continue;
                }
                foundSolid = true;
                thickness++;
            }

            return new ColumnSample(surfaceY, thickness);
        }

        private static long pack(int x, int z) {
            // x fills the high 32 bits and z the masked low 32 bits, so a negative z cannot
            // sign-extend into x and each (x, z) pair gets its own key.
            return ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
        }
    }
}
