/*
 * Looks for a spot where a jigsaw-built underground structure fits inside a thick, fairly level
 * solid layer, and places it there. findGenerationPoint scores nine columns around the chunk by
 * solid thickness, slope and biome, and keeps the best three. For each of those it assembles
 * pieces from the start pool, rejects small layouts, and shifts the layout vertically so it lies
 * between the highest sampled floor and the lowest sampled surface. It then checks how much of the
 * footprint is supported and how much is hollow. A ColumnCache created per attempt memoizes column
 * samples and noise columns, so the scan, fit and footprint checks share their lookups. Outcomes
 * and timings are reported to CatacombDebugTracker, and afterPlace runs chunk configuration and
 * decoration pruning over the placed bounds.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;

import de.zalvilio.util.CatacombDebugTracker;
import de.zalvilio.util.ModBiomes;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public class CatacombStructure extends Structure {
    /**
     * simpleCodec serializes only the structure settings, because the class keeps no other
     * per-instance state.
     */
    public static final MapCodec<CatacombStructure> CODEC = simpleCodec(CatacombStructure::new);

    /**
     * Resolved from the registry on every attempt in findGenerationPoint; getOrThrow throws if the
     * pool is not registered.
     */
    private static final ResourceKey<StructureTemplatePool> START_POOL = ResourceKey.create(Registries.TEMPLATE_POOL,
            Identifier.fromNamespaceAndPath("deadline", "catacomb/start"));
    /**
     * Feeds the "surface too low" thresholds: surfaceY must exceed minY + 6 + 2 for most samples,
     * and minY + 6 + 8 for start columns.
     */
    private static final int START_DEPTH_BELOW_SURFACE = 6;
    /**
     * Start Y sits this many blocks above the column's floor, so floor 30 gives a start at Y 34.
     */
    private static final int START_FLOOR_CLEARANCE = 4;
    /**
     * The center column needs at least 8 contiguous solid blocks. This value also raises the
     * start-column surface threshold.
     */
    private static final int MIN_CORE_THICKNESS = 8;
    /**
     * Neighbour, fit and footprint columns need at least 4 contiguous solid blocks.
     */
    private static final int MIN_OUTER_THICKNESS = 4;
    /**
     * Largest allowed difference between the highest and lowest surface among the stability
     * samples.
     */
    private static final int MAX_LOCAL_SLOPE = 30;
    /**
     * The top of the box must stay at least 1 block below the lowest sampled surface. With a
     * bottom clearance of 0, the box bottom may sit exactly on the highest sampled floor.
     */
    private static final int MIN_SURFACE_COVER = 1;
    /**
     * Preferred cover: the box top is aimed 3 blocks below the candidate's surface, then clamped
     * into the legal range.
     */
    private static final int TARGET_SURFACE_COVER = 3;
    private static final int MIN_BOTTOM_CLEARANCE = 0;
    /**
     * Only the three highest-scoring columns are tried.
     */
    private static final int MAX_START_POSITIONS = 3;
    /**
     * The floor anchor is always added first to an empty list, so with a limit of 1 only the
     * "floor" anchor is ever tried.
     */
    private static final int MAX_START_ANCHORS = 1;
    /**
     * At least 3 fit samples must be usable. The same value is the floor for the footprint sample
     * minimums.
     */
    private static final int MIN_VALID_FIT_SAMPLES = 3;
    /**
     * More than 5 fit samples with a low surface, or more than 5 thin ones, reject the fit.
     */
    private static final int MAX_MISSING_FIT_SAMPLES = 5;
    /**
     * The single preset's piece limit is also 9, so only a layout reporting at least nine pieces
     * passes the size check.
     */
    private static final int MIN_REQUIRED_PIECES = 9;
    /**
     * Fractions of the footprint grid that must be valid and supported, and the share of hollow
     * columns and open slices that is tolerated.
     */
    private static final double MIN_FOOTPRINT_VALID_RATIO = 0.40D;
    private static final double MIN_FOOTPRINT_SUPPORT_RATIO = 0.35D;
    private static final double MAX_HOLLOW_COLUMN_RATIO = 0.35D;
    private static final double MAX_HOLLOW_SLICE_RATIO = 0.18D;
    /**
     * Hollowness is checked on every second Y level.
     */
    private static final int HOLLOW_SCAN_STEP = 2;
    private static final DimensionPadding DIMENSION_PADDING = new DimensionPadding(3, 300);
    /**
     * The one preset gives depth 1, a piece limit of 9, a distance of 72 and a span cap of 84. Its
     * label is "1x9x72".
     */
    private static final GenerationPreset[] GENERATION_PRESETS = {
            new GenerationPreset(1, 9, 72, 84),
    };
    /**
     * getBlockX and getBlockZ add the offset to the chunk's minimum corner, so this is a 3x3 grid
     * spaced 16 blocks apart, centered on that corner.
     */
    private static final int[][] START_SAMPLE_OFFSETS = {
            {-16, -16}, {0, -16}, {16, -16},
            {-16, 0}, {0, 0}, {16, 0},
            {-16, 16}, {0, 16}, {16, 16}
    };
    /**
     * A plus shape 10 blocks out, including the center itself.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = {
            {0, 0}, {-10, 0}, {10, 0}, {0, -10}, {0, 10}
    };
    /**
     * Thirteen points: the center, a ring at 16 blocks, a ring at 32 blocks, and four diagonals at
     * 24 blocks.
     */
    private static final int[][] FIT_SAMPLE_OFFSETS = {
            {0, 0},
            {-16, 0}, {16, 0}, {0, -16}, {0, 16},
            {-32, 0}, {32, 0}, {0, -32}, {0, 32},
            {-24, -24}, {24, -24}, {-24, 24}, {24, 24}
    };

    public CatacombStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    /**
     * Tries candidates in score order and presets in array order, and returns the first layout
     * that assembles, has enough pieces and fits. Returns empty when no candidates exist or every
     * combination fails.
     */
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        long attemptStart = System.nanoTime();
        CatacombDebugTracker.recordDecision("attempt");
        Holder<StructureTemplatePool> startPool = context.registryAccess()
                .lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(START_POOL);
        // One cache per attempt, shared by the candidate scan, the vertical fit and the footprint
        // validation.
        ColumnCache columnCache = new ColumnCache(context);

        long scanStart = System.nanoTime();
        List<StartCandidate> candidates = findStartCandidates(columnCache);
        CatacombDebugTracker.recordTiming("scan", System.nanoTime() - scanStart);
        if (candidates.isEmpty()) {
            CatacombDebugTracker.recordDecision("reject.no_start_candidates");
            CatacombDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
            CatacombDebugTracker.maybeDumpSummary("no start candidates");
            return Optional.empty();
        }

        for (StartCandidate candidate : candidates) {
            CatacombDebugTracker.recordDecision("candidate.checked");
            // The world's minimum Y is passed in so every anchor height can be clamped to at least
            // minY + 12.
            for (StartAnchor anchor : candidate.anchors(context.heightAccessor().getMinY())) {
                CatacombDebugTracker.recordDecision("candidate.anchor_" + anchor.label());
                for (GenerationPreset preset : GENERATION_PRESETS) {
                    long assemblyStart = System.nanoTime();
                    CatacombJigsawAssembler.AssemblyResult assemblyResult = CatacombJigsawAssembler.assemble(
                            context,
                            startPool,
                            preset.maxDepth(),
                            preset.maxPieces(),
                            anchor.startPos(),
                            preset.maxDistanceFromCenter(),
                            LiquidSettings.IGNORE_WATERLOGGING
                    );
                    CatacombDebugTracker.recordTiming("assembly", System.nanoTime() - assemblyStart);
                    // A failed assembly records its reason, preset and anchor, then the next
                    // preset is tried.
                    if (!assemblyResult.success()) {
                        CatacombDebugTracker.recordDecision("assembly." + assemblyResult.failureReason());
                        CatacombDebugTracker.recordDecision("assembly.preset_" + preset.label());
                        CatacombDebugTracker.recordDecision("assembly.anchor_" + anchor.label());
                        continue;
                    }

                    // A successful result is expected to carry a builder; orElseThrow throws if it
                    // does not.
                    StructurePiecesBuilder builder = assemblyResult.builder().orElseThrow();
                    int pieceCount = assemblyResult.pieceCount();
                    if (pieceCount < MIN_REQUIRED_PIECES) {
                        CatacombDebugTracker.recordDecision("layout.too_small");
                        CatacombDebugTracker.recordDecision("layout.pieces_" + pieceCount);
                        CatacombDebugTracker.recordDecision("layout.preset_" + preset.label());
                        CatacombDebugTracker.recordDecision("layout.anchor_" + anchor.label());
                        continue;
                    }

                    long fitStart = System.nanoTime();
                    // The candidate's own surface height sets the preferred cover target. The fit
                    // may shift the builder's pieces in place.
                    FitResult fitResult = fitStructureToIsland(
                            columnCache,
                            builder,
                            anchor.startPos(),
                            candidate.surfaceY(),
                            preset.maxAllowedSpan()
                    );
                    CatacombDebugTracker.recordTiming("fit", System.nanoTime() - fitStart);
                    if (fitResult.success()) {
                        CatacombDebugTracker.recordDecision("success");
                        CatacombDebugTracker.recordDecision("success.pieces_" + pieceCount);
                        CatacombDebugTracker.recordDecision("success.preset_" + preset.label());
                        CatacombDebugTracker.recordDecision("success.anchor_" + anchor.label());
                        CatacombDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
                        CatacombDebugTracker.maybeDumpSummary("success");
                        // The stub carries the builder, which may already have been shifted
                        // vertically, so the placed pieces match the fitted bounds.
                        return Optional.of(new GenerationStub(anchor.startPos(), Either.right(builder)));
                    }
                    CatacombDebugTracker.recordDecision("fit." + fitResult.failureReason());
                    CatacombDebugTracker.recordDecision("fit.preset_" + preset.label());
                    CatacombDebugTracker.recordDecision("fit.anchor_" + anchor.label());
                }
            }
        }

        CatacombDebugTracker.recordDecision("reject.all_candidates_failed");
        CatacombDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
        CatacombDebugTracker.maybeDumpSummary("all candidates failed");
        return Optional.empty();
    }

    /**
     * The base placement runs first, then trial configuration, then pruning, all limited to the
     * given bounding box.
     */
    @Override
    public void afterPlace(WorldGenLevel world, StructureManager structureManager, ChunkGenerator chunkGenerator,
                           RandomSource random, BoundingBox boundingBox, ChunkPos chunkPos,
                           PiecesContainer piecesContainer) {
        super.afterPlace(world, structureManager, chunkGenerator, random, boundingBox, chunkPos, piecesContainer);
        CatacombTrialConfigHelper.configureChunk(world, boundingBox);
        StructureDecorationCleanup.pruneUnsupportedDecorations(world, boundingBox);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.CATACOMB;
    }

    /**
     * Drops columns whose surface is too low, whose floor is missing or whose score is negative.
     * The rest become candidates with start Y = max(minY + 12, floorY + 4). With minY -64, floor
     * 30 gives 34; floor -60 gives max(-52, -56) = -52.
     */
    private List<StartCandidate> findStartCandidates(ColumnCache columnCache) {
        GenerationContext context = columnCache.context();
        ChunkPos chunkPos = context.chunkPos();
        List<StartCandidate> candidates = new ArrayList<>();

        for (int[] offset : START_SAMPLE_OFFSETS) {
            int x = chunkPos.getBlockX(offset[0]);
            int z = chunkPos.getBlockZ(offset[1]);
            ColumnSample sample = columnCache.get(x, z);
            int surfaceY = sample.surfaceY();
            // With minY -64 the threshold is -64 + 6 + 8 = -50, so the surface must be above -50.
            if (surfaceY <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + MIN_CORE_THICKNESS) {
                CatacombDebugTracker.recordDecision("scan.surface_too_low");
                continue;
            }
            // Integer.MIN_VALUE is the sentinel for a column where no solid block was found.
            if (sample.floorY() == Integer.MIN_VALUE) {
                CatacombDebugTracker.recordDecision("scan.floor_missing");
                continue;
            }

            int score = getIslandScore(columnCache, x, z, surfaceY);
            if (score < 0) {
                continue;
            }

            BlockPos startPos = new BlockPos(
                    x,
                    Math.max(context.heightAccessor().getMinY() + 12, sample.floorY() + START_FLOOR_CLEARANCE),
                    z
            );
            candidates.add(new StartCandidate(startPos, surfaceY, sample.floorY(), sample.thickness(), score));
        }

        // Highest score first. List.sort is stable, so ties keep grid order.
        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        if (candidates.size() > MAX_START_POSITIONS) {
            return new ArrayList<>(candidates.subList(0, MAX_START_POSITIONS));
        }
        return candidates;
    }

    /**
     * Returns -1 to reject a column, otherwise a score. Every accepted column has center thickness
     * >= 8, min thickness >= 4 and slope <= 30, so the score is at least 64 + 8 - 30 = 42 and
     * never collides with the -1 sentinel.
     */
    private int getIslandScore(ColumnCache columnCache, int centerX, int centerZ, int centerY) {
        GenerationContext context = columnCache.context();
        ColumnSample centerSample = columnCache.get(centerX, centerZ);
        // The center must lie above minY + 8 and in the soul sand valley biome.
        if (centerSample.surfaceY() <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + 2
                || !centerSample.isAllowedBiome()) {
            CatacombDebugTracker.recordDecision("scan.core_biome_or_surface");
            return -1;
        }
        if (centerSample.thickness() < MIN_CORE_THICKNESS) {
            CatacombDebugTracker.recordDecision("scan.core_thickness");
            return -1;
        }

        // centerY is the center column's surface, so it seeds both the minimum and the maximum.
        int minSurface = centerY;
        int maxSurface = centerY;
        int minThickness = centerSample.thickness();
        int nearbyAllowedBiomeSamples = 0;

        // The offsets include {0,0}, so the center is read again from the cache. Its thickness
        // already passed the core check, and it is left out of the biome count below.
        for (int[] offset : STABILITY_SAMPLE_OFFSETS) {
            int x = centerX + offset[0];
            int z = centerZ + offset[1];
            ColumnSample sample = columnCache.get(x, z);
            int surfaceY = sample.surfaceY();
            if (surfaceY <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + 2) {
                CatacombDebugTracker.recordDecision("scan.surface_too_low");
                return -1;
            }
            int thickness = sample.thickness();
            if (thickness < MIN_OUTER_THICKNESS) {
                CatacombDebugTracker.recordDecision("scan.outer_thickness");
                return -1;
            }
            minThickness = Math.min(minThickness, thickness);
            minSurface = Math.min(minSurface, surfaceY);
            maxSurface = Math.max(maxSurface, surfaceY);
            // Counts the four outer samples only, giving 0 to 4.
            if ((offset[0] != 0 || offset[1] != 0) && sample.isAllowedBiome()) {
                nearbyAllowedBiomeSamples++;
            }
        }

        // Rejects when the surface spread among the five samples exceeds 30 blocks.
        if (maxSurface - minSurface > MAX_LOCAL_SLOPE) {
            CatacombDebugTracker.recordDecision("scan.local_slope");
            return -1;
        }

        // Example: center thickness 20, min thickness 10, 4 allowed neighbours and a spread of 6
        // give 160 + 20 + 12 - 6 = 186.
        return centerSample.thickness() * 8 + minThickness * 2 + nearbyAllowedBiomeSamples * 3 - (maxSurface - minSurface);
    }

    private FitResult fitStructureToIsland(ColumnCache columnCache, StructurePiecesBuilder builder, BlockPos anchorPos,
                                           int centerSurfaceY, int maxAllowedSpan) {
        BoundingBox boundingBox = builder.getBoundingBox();
        // Checks the horizontal spans against the preset's cap before any column sampling.
        if (boundingBox.getXSpan() > maxAllowedSpan || boundingBox.getZSpan() > maxAllowedSpan) {
            return FitResult.fail("span_too_large");
        }

        GenerationContext context = columnCache.context();
        int minSurfaceY = Integer.MAX_VALUE;
        int maxFloorY = Integer.MIN_VALUE;
        int validSamples = 0;
        int missingSurfaceSamples = 0;
        int thinSamples = 0;

        // Samples are grouped as: low surface (missing), thin, floorless (skipped silently), or
        // valid. Only valid samples update the lowest surface and the highest floor.
        for (int[] offset : FIT_SAMPLE_OFFSETS) {
            int sampleX = anchorPos.getX() + offset[0];
            int sampleZ = anchorPos.getZ() + offset[1];
            ColumnSample sample = columnCache.get(sampleX, sampleZ);
            int surfaceY = sample.surfaceY();
            if (surfaceY <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + 2) {
                missingSurfaceSamples++;
                continue;
            }
            int thickness = sample.thickness();
            if (thickness < MIN_OUTER_THICKNESS) {
                thinSamples++;
                continue;
            }
            int floorY = sample.floorY();
            if (floorY == Integer.MIN_VALUE) {
                continue;
            }
            minSurfaceY = Math.min(minSurfaceY, surfaceY);
            maxFloorY = Math.max(maxFloorY, floorY);
            validSamples++;
        }

        // A low valid count and too many missing surfaces share the same failure reason.
        if (validSamples < MIN_VALID_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (missingSurfaceSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (thinSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_thickness");
        }

        // Vertical shift range that keeps the structure between the highest floor and the lowest surface
        int minOffset = maxFloorY + MIN_BOTTOM_CLEARANCE - boundingBox.minY();
        // Example: box Y 10..40, highest floor 0, lowest surface 60 gives minOffset -10 and
        // maxOffset 60 - 1 - 40 = 19.
        int maxOffset = minSurfaceY - MIN_SURFACE_COVER - boundingBox.maxY();
        // The range is empty when the box is taller than the gap between the highest floor and the
        // lowest surface minus the cover.
        if (minOffset > maxOffset) {
            return FitResult.fail("offset_range");
        }

        int preferredOffset = centerSurfaceY - TARGET_SURFACE_COVER - boundingBox.maxY();
        // Continuing the example, center surface 70 gives preferred 70 - 3 - 40 = 27. That is
        // clamped to 19, moving the box to Y 29..59.
        int chosenOffset = Math.max(minOffset, Math.min(maxOffset, preferredOffset));
        if (chosenOffset != 0) {
            builder.offsetPiecesVertically(chosenOffset);
            // The builder's bounds change after the shift, so they are read again for the checks
            // below.
            boundingBox = builder.getBoundingBox();
        }

        // Confirms the shifted box lies within the clearance limits before the footprint scan.
        if (boundingBox.maxY() > minSurfaceY - MIN_SURFACE_COVER
                || boundingBox.minY() < maxFloorY + MIN_BOTTOM_CLEARANCE) {
            return FitResult.fail("final_bounds");
        }

        return validateFootprintSupport(columnCache, boundingBox);
    }

    /**
     * Samples a grid of up to 5x5 columns across the fitted box. It counts columns that are valid,
     * columns that enclose the box vertically, and columns that are hollow inside the box's
     * height.
     */
    private FitResult validateFootprintSupport(ColumnCache columnCache, BoundingBox boundingBox) {
        int[] sampleXs = buildAxisSamples(boundingBox.minX(), boundingBox.maxX());
        int[] sampleZs = buildAxisSamples(boundingBox.minZ(), boundingBox.maxZ());
        int totalSamples = sampleXs.length * sampleZs.length;
        int validSamples = 0;
        int supportedSamples = 0;
        int hollowColumns = 0;
        int totalSliceChecks = 0;
        int totalOpenSlices = 0;

        for (int sampleX : sampleXs) {
            for (int sampleZ : sampleZs) {
                ColumnSample sample = columnCache.get(sampleX, sampleZ);
                // Uses the same rejection rules as the fit samples; rejected columns count toward
                // the total but add to nothing else.
                if (sample.surfaceY() <= columnCache.context().heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + 2
                        || sample.floorY() == Integer.MIN_VALUE
                        || sample.thickness() < MIN_OUTER_THICKNESS) {
                    continue;
                }

                validSamples++;
                // Scans the interior only, leaving out the box's top and bottom layers.
                HollowColumnStats hollowStats = columnCache.scanHollowSlices(
                        sampleX,
                        sampleZ,
                        boundingBox.minY() + 1,
                        boundingBox.maxY() - 1
                );
                totalSliceChecks += hollowStats.checkedSlices();
                totalOpenSlices += hollowStats.openSlices();
                if (hollowStats.isHollow()) {
                    hollowColumns++;
                }
                // A column supports the box when its own floor and surface enclose the box's full
                // height.
                if (boundingBox.maxY() <= sample.surfaceY() - MIN_SURFACE_COVER
                        && boundingBox.minY() >= sample.floorY() + MIN_BOTTOM_CLEARANCE) {
                    supportedSamples++;
                }
            }
        }

        // A 5x5 grid (25 samples) needs ceil(10.0) = 10 valid; a 3x3 grid needs max(3, ceil(3.6))
        // = 4.
        int requiredValidSamples = Math.max(MIN_VALID_FIT_SAMPLES, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_VALID_RATIO));
        if (validSamples < requiredValidSamples) {
            return FitResult.fail("footprint_valid");
        }
        // For 25 samples this is ceil(8.75) = 9; for 9 samples it is max(3, ceil(3.15)) = 4.
        int requiredSupportedSamples = Math.max(MIN_VALID_FIT_SAMPLES, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_SUPPORT_RATIO));
        if (supportedSamples < requiredSupportedSamples) {
            return FitResult.fail("footprint_support");
        }

        // At least one hollow column is always tolerated; 10 valid samples allow floor(3.5) = 3.
        int maxHollowColumns = Math.max(1, (int) Math.floor(validSamples * MAX_HOLLOW_COLUMN_RATIO));
        if (hollowColumns > maxHollowColumns) {
            return FitResult.fail("footprint_hollow");
        }
        // Skipped when no slices were checked. For example, 100 checks allow ceil(18.0) = 18 open
        // slices.
        if (totalSliceChecks > 0) {
            int maxOpenSlices = (int) Math.ceil(totalSliceChecks * MAX_HOLLOW_SLICE_RATIO);
            if (totalOpenSlices > maxOpenSlices) {
                return FitResult.fail("volume_hollow");
            }
        }
        return FitResult.ok();
    }

    /**
     * A span up to 24 gives min, center and max; a wider span adds quarter points. Example 0..40
     * gives 0, 10, 20, 30, 40; 5..5 collapses to {5}. The shift floors, so (-5 + 0) >> 1 is -3.
     */
    private int[] buildAxisSamples(int min, int max) {
        int center = (min + max) >> 1;
        int span = Math.max(0, max - min);
        if (span <= 24) {
            return uniqueSorted(min, center, max);
        }

        int quarter = span / 4;
        return uniqueSorted(min, min + quarter, center, max - quarter, max);
    }

    /**
     * Removes repeated coordinates so narrow boxes do not sample the same column twice.
     */
    private int[] uniqueSorted(int... values) {
        return Arrays.stream(values).distinct().sorted().toArray();
    }

    private record StartCandidate(BlockPos startPos, int surfaceY, int floorY, int thickness, int score) {
        /**
         * Builds floor, center and surface heights in that order, each clamped to minY + 12.
         * Example: floor 30, thickness 20, surface 49 gives 34, 30 + max(4, 10) = 40, and 49 - 6 =
         * 43.
         */
        private List<StartAnchor> anchors(int minY) {
            int x = startPos.getX();
            int z = startPos.getZ();
            List<StartAnchor> anchors = new ArrayList<>();
            addAnchor(anchors, "floor", x, z, Math.max(minY + 12, floorY + START_FLOOR_CLEARANCE));
            addAnchor(anchors, "center", x, z, Math.max(minY + 12, floorY + Math.max(START_FLOOR_CLEARANCE, thickness / 2)));
            addAnchor(anchors, "surface", x, z, Math.max(minY + 12, surfaceY - 6));
            // Only the first distinct anchors are tried
            if (anchors.size() > MAX_START_ANCHORS) {
                return new ArrayList<>(anchors.subList(0, MAX_START_ANCHORS));
            }
            return anchors;
        }

        /**
         * An anchor whose Y is already present is dropped, so the earlier label wins.
         */
        private void addAnchor(List<StartAnchor> anchors, String label, int x, int z, int y) {
            for (StartAnchor existing : anchors) {
                if (existing.startPos().getY() == y) {
                    return;
                }
            }
            anchors.add(new StartAnchor(new BlockPos(x, y, z), label));
        }
    }

    private record StartAnchor(BlockPos startPos, String label) {
    }

    /**
     * label joins the first three fields. maxPieces returns horizontalDistance and
     * maxDistanceFromCenter returns verticalDistance; maxAllowedSpan is used only by the fit.
     */
    private record GenerationPreset(int maxDepth, int horizontalDistance, int verticalDistance, int maxAllowedSpan) {
        private String label() {
            return maxDepth + "x" + horizontalDistance + "x" + verticalDistance;
        }

        private int maxPieces() {
            return horizontalDistance;
        }

        private int maxDistanceFromCenter() {
            return verticalDistance;
        }
    }

    /**
     * failureReason is empty on success. On failure it is appended to "fit." for the tracker.
     */
    private record FitResult(boolean success, String failureReason) {
        private static FitResult ok() {
            return new FitResult(true, "");
        }

        private static FitResult fail(String failureReason) {
            return new FitResult(false, failureReason);
        }
    }

    /**
     * floorY is Integer.MIN_VALUE, together with thickness 0, when the column has no solid layer
     * or its surface lies at the bottom of the world.
     */
    private record ColumnSample(int surfaceY, int thickness, int floorY, boolean isAllowedBiome) {
    }

    /**
     * A column counts as hollow when open slices exceed max(2, checked / 4). With 15 checked, 4 or
     * more open make it hollow; with 8 checked, 3 or more.
     */
    private record HollowColumnStats(int openSlices, int checkedSlices) {
        private boolean isHollow() {
            if (checkedSlices <= 0) {
                return false;
            }
            return openSlices > Math.max(2, checkedSlices / 4);
        }
    }

    /**
     * Memoizes per-column data for one attempt in two maps keyed by packed x and z.
     */
    private static final class ColumnCache {
        private final GenerationContext context;
        private final Map<Long, ColumnSample> samples = new HashMap<>();
        private final Map<Long, NoiseColumn> columns = new HashMap<>();

        private ColumnCache(GenerationContext context) {
            this.context = context;
        }

        private GenerationContext context() {
            return context;
        }

        private ColumnSample get(int x, int z) {
            // The first lookup at an x, z computes the sample; later lookups return the stored
            // one.
            return samples.computeIfAbsent(pack(x, z), key -> sampleColumn(x, z));
        }

        private ColumnSample sampleColumn(int x, int z) {
            // The ocean-floor heightmap looks past fluids. The call returns the y of the topmost
            // occupied block.
            int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.OCEAN_FLOOR_WG,
                    context.heightAccessor(),
                    context.randomState()
            );
            // Columns at or below minY + 1 skip the noise-column fetch and biome lookup.
            if (surfaceY <= context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0, Integer.MIN_VALUE, false);
            }

            // Walk down from the surface and measure the first contiguous solid layer
            NoiseColumn column = getBaseColumn(x, z);
            // The loop skips air above the first solid block, then counts non-air states until the
            // next air. Fluids are not air, so they count toward thickness. If the layer reaches
            // minY + 1 with no air below, floorY is minY + 1.
            int thickness = 0;
            int floorY = Integer.MIN_VALUE;
            boolean foundSolid = false;
            int minY = context.heightAccessor().getMinY() + 1;
            for (int y = surfaceY; y >= minY; y--) {
                BlockState state = column.getBlock(y);
                if (state.isAir()) {
                    if (foundSolid) {
                        break;
                    }
                    continue;
                }
                foundSolid = true;
                floorY = y;
                thickness++;
            }

            // Noise biomes are addressed in 4-block quart coordinates at the surface height. Only
            // the soul sand valley counts as allowed.
            Holder<Biome> biome = context.chunkGenerator().getBiomeSource().getNoiseBiome(
                    x >> 2,
                    surfaceY >> 2,
                    z >> 2,
                    context.randomState().sampler()
            );
            return new ColumnSample(surfaceY, thickness, floorY, biome.is(ModBiomes.SOUL_SAND_VALLEY));
        }

        /**
         * Checks every second Y within the requested range, clamped to one block inside the world
         * limits. Example: 11..38 checks 11, 13, ..., 37, which is 14 slices.
         */
        private HollowColumnStats scanHollowSlices(int x, int z, int minY, int maxY) {
            if (maxY <= minY) {
                return new HollowColumnStats(0, 0);
            }

            NoiseColumn column = getBaseColumn(x, z);
            int worldMinY = context.heightAccessor().getMinY() + 1;
            int worldMaxY = context.heightAccessor().getMaxY() - 1;
            int openSlices = 0;
            int checkedSlices = 0;
            for (int y = Math.max(minY, worldMinY); y <= Math.min(maxY, worldMaxY); y += HOLLOW_SCAN_STEP) {
                checkedSlices++;
                if (column.getBlock(y).isAir()) {
                    openSlices++;
                }
            }
            return new HollowColumnStats(openSlices, checkedSlices);
        }

        /**
         * Stored apart from the samples so the hollow scan reuses the columns already fetched by
         * sampleColumn at the same x, z.
         */
        private NoiseColumn getBaseColumn(int x, int z) {
            return columns.computeIfAbsent(pack(x, z), key -> context.chunkGenerator().getBaseColumn(
                    x,
                    z,
                    context.heightAccessor(),
                    context.randomState()
            ));
        }

        // Packs x into the high and z into the low 32 bits
        private static long pack(int x, int z) {
            // Masking z keeps a negative z from sign-extending over the x bits. For example, x =
            // 1, z = -1 packs to 0x00000001FFFFFFFF, so every coordinate pair gets its own key.
            return (((long) x) << 32) ^ (z & 0xFFFFFFFFL);
        }
    }
}
