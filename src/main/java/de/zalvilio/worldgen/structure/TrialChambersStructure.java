/*
 * Decides where a trial-chambers layout may start by sampling terrain columns around the chunk,
 * scoring up to nine spots and keeping the best three. For each kept spot it runs jigsaw placement
 * with three presets, from largest to smallest, and then shifts the pieces up or down so they sit
 * inside the solid layer. They must stay below the lowest sampled surface and above the highest
 * sampled floor. One ColumnCache per attempt is shared by scanning, fitting and footprint checks,
 * so each column is sampled at most once. Each outcome and timing goes to
 * TrialChambersDebugTracker, and the first layout that passes every check is returned.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModStructures;
import de.zalvilio.util.TrialChambersDebugTracker;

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
import net.minecraft.data.worldgen.TrialChambersStructurePools;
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
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public class TrialChambersStructure extends Structure {
    public static final MapCodec<TrialChambersStructure> CODEC = Structure.simpleCodec(TrialChambersStructure::new);

    /**
     * Start Y is this many blocks below the sampled surface, and scanning also rejects surfaces
     * within this depth plus 8 of the world bottom.
     */
    private static final int START_DEPTH_BELOW_SURFACE = 18;
    /**
     * Minimum solid thickness of the candidate's own column; it also keeps the start Y at least
     * this far above the world bottom.
     */
    private static final int MIN_CORE_THICKNESS = 12;
    /**
     * Minimum thickness for every surrounding, fit and footprint column that is to count.
     */
    private static final int MIN_OUTER_THICKNESS = 6;
    /**
     * Largest allowed difference between the highest and lowest surface among the stability
     * samples.
     */
    private static final int MAX_LOCAL_SLOPE = 24;
    /**
     * The box top must stay at least this many blocks below each counted surface;
     * TARGET_SURFACE_COVER is the cover aimed for at the candidate's own column.
     */
    private static final int MIN_SURFACE_COVER = 3;
    private static final int TARGET_SURFACE_COVER = 7;
    /**
     * The box bottom must be at least this many blocks above the floor of the solid layer.
     */
    private static final int MIN_BOTTOM_CLEARANCE = 1;
    private static final int MAX_START_POSITIONS = 3;
    private static final int MIN_VALID_FIT_SAMPLES = 3;
    /**
     * Limit applied separately to missing-surface and to thin samples out of the 13 fit samples.
     */
    private static final int MAX_MISSING_FIT_SAMPLES = 4;
    private static final int MIN_REQUIRED_PIECES = 6;
    /**
     * Fractions of the footprint grid, rounded up; a 3x3 grid of 9 needs ceil(4.95)=5 valid and
     * ceil(4.5)=5 supported columns, a 5x5 grid of 25 needs 14 and 13.
     */
    private static final double MIN_FOOTPRINT_VALID_RATIO = 0.55;
    private static final double MIN_FOOTPRINT_SUPPORT_RATIO = 0.50;

    /**
     * The single value is used as padding at both the bottom and the top of the dimension when the
     * jigsaw places pieces.
     */
    private static final DimensionPadding DIMENSION_PADDING = new DimensionPadding(10);

    /**
     * Tried in this order for each candidate: jigsaw depth, horizontal and vertical reach, then
     * the largest box span in X or Z the fit step accepts.
     */
    private static final GenerationPreset[] GENERATION_PRESETS = new GenerationPreset[]{
            new GenerationPreset(12, 64, 48, 120),
            new GenerationPreset(9, 52, 40, 104),
            new GenerationPreset(7, 40, 32, 88)
    };

    /**
     * Offsets from the chunk's minimum corner, forming a 3x3 grid spaced 16 blocks apart and
     * centred on chunk block 8.
     */
    private static final int[][] START_SAMPLE_OFFSETS = new int[][]{
            {-8, -8}, {8, -8}, {24, -8},
            {-8, 8}, {8, 8}, {24, 8},
            {-8, 24}, {8, 24}, {24, 24}
    };

    /**
     * The candidate itself plus four points 10 blocks away on each axis, used for slope and
     * thickness.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = new int[][]{
            {0, 0},
            {-10, 0},
            {10, 0},
            {0, -10},
            {0, 10}
    };

    /**
     * Thirteen points around the anchor: the centre, rings at 16 and 32 blocks on the axes, and
     * four diagonals at 24.
     */
    private static final int[][] FIT_SAMPLE_OFFSETS = new int[][]{
            {0, 0},
            {-16, 0},
            {16, 0},
            {0, -16},
            {0, 16},
            {-32, 0},
            {32, 0},
            {0, -32},
            {0, 32},
            {-24, -24},
            {24, -24},
            {-24, 24},
            {24, 24}
    };

    public TrialChambersStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        long attemptStart = System.nanoTime();
        TrialChambersDebugTracker.recordDecision("attempt");
        Holder<StructureTemplatePool> startPool = context.registryAccess()
                .lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(TrialChambersStructurePools.START);

        // Fresh for every call, so no column data carries over between chunks or attempts.
        ColumnCache columnCache = new ColumnCache(context);
        long scanStart = System.nanoTime();
        List<StartCandidate> candidates = findStartCandidates(columnCache);
        TrialChambersDebugTracker.recordTiming("scan", System.nanoTime() - scanStart);
        if (candidates.isEmpty()) {
            TrialChambersDebugTracker.recordDecision("reject.no_start_candidates");
            TrialChambersDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
            TrialChambersDebugTracker.maybeDumpSummary("no start candidates");
            return Optional.empty();
        }

        // At most three candidates times three presets, so at most nine jigsaw runs per attempt.
        for (StartCandidate candidate : candidates) {
            TrialChambersDebugTracker.recordDecision("candidate.checked");
            for (GenerationPreset preset : GENERATION_PRESETS) {
                long jigsawStart = System.nanoTime();
                // No start jigsaw name and no heightmap projection are given, so the candidate's Y
                // is used as is; the alias lookup is seeded with the start position and world
                // seed.
                Optional<GenerationStub> generated = JigsawPlacement.addPieces(
                        context,
                        startPool,
                        Optional.empty(),
                        preset.maxDepth(),
                        candidate.startPos(),
                        false,
                        Optional.empty(),
                        preset.maxDistance(),
                        PoolAliasLookup.create(
                                TrialChambersStructurePools.ALIAS_BINDINGS,
                                candidate.startPos(),
                                context.seed()
                        ),
                        DIMENSION_PADDING,
                        LiquidSettings.IGNORE_WATERLOGGING
                );
                TrialChambersDebugTracker.recordTiming("jigsaw", System.nanoTime() - jigsawStart);
                if (generated.isEmpty()) {
                    TrialChambersDebugTracker.recordDecision("jigsaw.empty");
                    TrialChambersDebugTracker.recordDecision("jigsaw.preset_" + preset.label());
                    continue;
                }

                StructurePiecesBuilder builder = generated.get().getPiecesBuilder();
                if (builder.isEmpty()) {
                    TrialChambersDebugTracker.recordDecision("jigsaw.empty_builder");
                    TrialChambersDebugTracker.recordDecision("jigsaw.preset_" + preset.label());
                    continue;
                }

                // Built only to count pieces; the builder itself is what is fitted and returned.
                PiecesContainer preview = builder.build();
                int pieceCount = preview.pieces().size();
                if (pieceCount < MIN_REQUIRED_PIECES) {
                    TrialChambersDebugTracker.recordDecision("layout.too_small");
                    TrialChambersDebugTracker.recordDecision("layout.pieces_" + pieceCount);
                    TrialChambersDebugTracker.recordDecision("layout.preset_" + preset.label());
                    continue;
                }

                long fitStart = System.nanoTime();
                // May shift the builder's pieces even when it then fails; that builder is dropped
                // and the next preset runs the jigsaw again.
                FitResult fitResult = fitStructureToIsland(
                        columnCache,
                        builder,
                        candidate.startPos(),
                        candidate.surfaceY(),
                        preset.maxAllowedSpan()
                );
                TrialChambersDebugTracker.recordTiming("fit", System.nanoTime() - fitStart);
                if (fitResult.success()) {
                    TrialChambersDebugTracker.recordDecision("success");
                    TrialChambersDebugTracker.recordDecision("success.pieces_" + pieceCount);
                    TrialChambersDebugTracker.recordDecision("success.preset_" + preset.label());
                    TrialChambersDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
                    TrialChambersDebugTracker.maybeDumpSummary("success");
                    // The stub keeps the candidate's original start position even when the pieces
                    // were shifted vertically.
                    return Optional.of(new GenerationStub(candidate.startPos(), Either.right(builder)));
                }
                TrialChambersDebugTracker.recordDecision("fit." + fitResult.failureReason());
                TrialChambersDebugTracker.recordDecision("fit.preset_" + preset.label());
            }
        }

        TrialChambersDebugTracker.recordDecision("reject.all_candidates_failed");
        TrialChambersDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
        TrialChambersDebugTracker.maybeDumpSummary("all candidates failed");
        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.TRIAL_CHAMBERS;
    }

    /**
     * Normal placement runs first, then both helpers get the same box, with decoration pruning
     * before trial configuration.
     */
    @Override
    public void afterPlace(WorldGenLevel world, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox boundingBox, ChunkPos chunkPos, PiecesContainer piecesContainer) {
        super.afterPlace(world, structureManager, chunkGenerator, random, boundingBox, chunkPos, piecesContainer);
        StructureDecorationCleanup.pruneUnsupportedDecorations(world, boundingBox);
        TrialChambersTrialConfigHelper.configurePlacedPieces(world, boundingBox, piecesContainer);
    }

    /**
     * Samples the nine grid points, drops low or unfit columns, and keeps up to three candidates
     * with the highest scores.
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
            // With world bottom -64 the surface must be above -38, which keeps surfaceY - 18 above
            // the bottom plus 8.
            if (surfaceY <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + 8) {
                TrialChambersDebugTracker.recordDecision("scan.surface_too_low");
                continue;
            }

            int score = this.getIslandScore(columnCache, x, z, surfaceY);
            if (score < 0) {
                continue;
            }

            // Surface 70 gives start Y 52; a surface exactly 27 above the bottom would give 9
            // above it, so the floor lifts the start to 12 above it.
            BlockPos startPos = new BlockPos(
                    x,
                    Math.max(context.heightAccessor().getMinY() + MIN_CORE_THICKNESS, surfaceY - START_DEPTH_BELOW_SURFACE),
                    z
            );
            candidates.add(new StartCandidate(startPos, surfaceY, score));
        }

        // The sort is stable, so equal scores keep scan order.
        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        if (candidates.size() > MAX_START_POSITIONS) {
            // Copied so the result does not view the longer list.
            return new ArrayList<>(candidates.subList(0, MAX_START_POSITIONS));
        }
        return candidates;
    }

    /**
     * Returns -1 to reject; a passing column scores thickness*8 + minimum thickness*2 - surface
     * relief, which is at least 96+12-24=84, so a real score is never negative.
     */
    private int getIslandScore(ColumnCache columnCache, int centerX, int centerZ, int centerY) {
        GenerationContext context = columnCache.context();
        ColumnSample centerSample = columnCache.get(centerX, centerZ);
        if (centerSample.surfaceY() <= context.heightAccessor().getMinY() + 8 || !centerSample.isAllowedBiome()) {
            TrialChambersDebugTracker.recordDecision("scan.core_biome_or_surface");
            return -1;
        }
        if (centerSample.thickness() < MIN_CORE_THICKNESS) {
            TrialChambersDebugTracker.recordDecision("scan.core_thickness");
            return -1;
        }

        // centerY is the centre column's surface, so the relief range starts there.
        int minSurface = centerY;
        int maxSurface = centerY;
        int minThickness = centerSample.thickness();

        // The offsets include (0,0), so the centre is also checked against the outer limits; it
        // comes from the cache.
        for (int[] offset : STABILITY_SAMPLE_OFFSETS) {
            int x = centerX + offset[0];
            int z = centerZ + offset[1];

            ColumnSample sample = columnCache.get(x, z);
            int surfaceY = sample.surfaceY();

            if (surfaceY <= context.heightAccessor().getMinY() + 8) {
                TrialChambersDebugTracker.recordDecision("scan.surface_too_low");
                return -1;
            }

            int thickness = sample.thickness();
            if (thickness < MIN_OUTER_THICKNESS) {
                TrialChambersDebugTracker.recordDecision("scan.outer_thickness");
                return -1;
            }

            minThickness = Math.min(minThickness, thickness);
            minSurface = Math.min(minSurface, surfaceY);
            maxSurface = Math.max(maxSurface, surfaceY);
        }

        if (maxSurface - minSurface > MAX_LOCAL_SLOPE) {
            TrialChambersDebugTracker.recordDecision("scan.local_slope");
            return -1;
        }

        // Centre thickness 20, thinnest 10 and surfaces from 64 to 70 give 160+20-6=174.
        return centerSample.thickness() * 8 + minThickness * 2 - (maxSurface - minSurface);
    }

    /**
     * Finds the vertical shift that keeps the whole box under the lowest sampled surface with 3
     * blocks of cover and above the highest sampled floor with 1 block of clearance, aiming for 7
     * blocks of cover at the centre.
     */
    private FitResult fitStructureToIsland(
            ColumnCache columnCache,
            StructurePiecesBuilder builder,
            BlockPos anchorPos,
            int centerSurfaceY,
            int maxAllowedSpan
    ) {
        BoundingBox boundingBox = builder.getBoundingBox();
        // Checked first because it needs no sampling and rules out layouts too wide for this
        // preset.
        if (boundingBox.getXSpan() > maxAllowedSpan || boundingBox.getZSpan() > maxAllowedSpan) {
            return FitResult.fail("span_too_large");
        }

        GenerationContext context = columnCache.context();

        // These start values are replaced by the first valid sample, and fewer than three valid
        // samples fails before they are used.
        int minSurfaceY = Integer.MAX_VALUE;
        int maxFloorY = Integer.MIN_VALUE;
        int validSamples = 0;
        int missingSurfaceSamples = 0;
        int thinSamples = 0;

        for (int[] offset : FIT_SAMPLE_OFFSETS) {
            int sampleX = anchorPos.getX() + offset[0];
            int sampleZ = anchorPos.getZ() + offset[1];

            ColumnSample sample = columnCache.get(sampleX, sampleZ);
            int surfaceY = sample.surfaceY();
            // Each sample falls into at most one group: missing, thin, or valid.
            if (surfaceY <= context.heightAccessor().getMinY() + 8) {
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

        // Out of 13 samples this needs at least 3 valid, at most 4 missing and at most 4 thin;
        // both surface checks report the same reason.
        if (validSamples < MIN_VALID_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (missingSurfaceSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (thinSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_thickness");
        }

        // Floor 20 and box bottom 30 give -9; surface 80 and box top 60 give 17.
        int minOffset = maxFloorY + MIN_BOTTOM_CLEARANCE - boundingBox.minY();
        int maxOffset = minSurfaceY - MIN_SURFACE_COVER - boundingBox.maxY();
        if (minOffset > maxOffset) {
            return FitResult.fail("offset_range");
        }

        // Continuing the example, centre surface 85 gives 85-7-60=18, which is clamped to 17,
        // moving the box to Y 47 to 77.
        int preferredOffset = centerSurfaceY - TARGET_SURFACE_COVER - boundingBox.maxY();
        int chosenOffset = Math.max(minOffset, Math.min(maxOffset, preferredOffset));
        // A zero shift leaves the pieces alone; otherwise the box is read again because the
        // builder's bounds have moved.
        if (chosenOffset != 0) {
            builder.offsetPiecesVertically(chosenOffset);
            boundingBox = builder.getBoundingBox();
        }

        // Checks the moved box against the same limits the offset range came from.
        if (boundingBox.maxY() > minSurfaceY - MIN_SURFACE_COVER
                || boundingBox.minY() < maxFloorY + MIN_BOTTOM_CLEARANCE) {
            return FitResult.fail("final_bounds");
        }

        // The fit samples are tied to the anchor, so this pass checks the columns under the box's
        // actual footprint.
        return validateFootprintSupport(columnCache, boundingBox);
    }

    /**
     * Samples a grid across the box footprint and counts columns with usable ground, then those
     * whose own surface and floor hold the box with the same cover and clearance.
     */
    private FitResult validateFootprintSupport(ColumnCache columnCache, BoundingBox boundingBox) {
        int[] sampleXs = buildAxisSamples(boundingBox.minX(), boundingBox.maxX());
        int[] sampleZs = buildAxisSamples(boundingBox.minZ(), boundingBox.maxZ());
        int totalSamples = sampleXs.length * sampleZs.length;
        int validSamples = 0;
        int supportedSamples = 0;

        for (int sampleX : sampleXs) {
            for (int sampleZ : sampleZs) {
                ColumnSample sample = columnCache.get(sampleX, sampleZ);
                if (sample.surfaceY() <= columnCache.context().heightAccessor().getMinY() + 8) {
                    continue;
                }
                if (sample.floorY() == Integer.MIN_VALUE || sample.thickness() < MIN_OUTER_THICKNESS) {
                    continue;
                }

                validSamples++;
                if (boundingBox.maxY() <= sample.surfaceY() - MIN_SURFACE_COVER
                        && boundingBox.minY() >= sample.floorY() + MIN_BOTTOM_CLEARANCE) {
                    supportedSamples++;
                }
            }
        }

        // Both thresholds never drop below three, which matters only for small grids.
        int requiredValidSamples = Math.max(MIN_VALID_FIT_SAMPLES, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_VALID_RATIO));
        if (validSamples < requiredValidSamples) {
            return FitResult.fail("footprint_valid");
        }

        int requiredSupportedSamples = Math.max(MIN_VALID_FIT_SAMPLES, (int) Math.ceil(totalSamples * MIN_FOOTPRINT_SUPPORT_RATIO));
        if (supportedSamples < requiredSupportedSamples) {
            return FitResult.fail("footprint_support");
        }

        return FitResult.ok();
    }

    /**
     * Spans up to 24 give three sample points, wider spans five; min 100 and max 160 give 100,
     * 115, 130, 145, 160.
     */
    private int[] buildAxisSamples(int min, int max) {
        // The shift rounds toward negative infinity, so the centre stays between min and max for
        // negative coordinates too.
        int center = (min + max) >> 1;
        int span = Math.max(0, max - min);
        if (span <= 24) {
            return uniqueSorted(min, center, max);
        }
        return uniqueSorted(min, min + (span / 4), center, max - (span / 4), max);
    }

    /**
     * Removes points that coincide, such as all three when min equals max, leaving a one-point
     * axis.
     */
    private int[] uniqueSorted(int... values) {
        return Arrays.stream(values).distinct().sorted().toArray();
    }

    /**
     * Stores column samples by packed x and z for one generation attempt.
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
            // Samples a column only the first time it is asked for; later calls return the stored
            // sample.
            return this.samples.computeIfAbsent(pack(x, z), key -> this.sampleColumn(x, z));
        }

        private ColumnSample sampleColumn(int x, int z) {
            // The first occupied height is already the topmost occupied block of the column.
            int surfaceY = this.context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.OCEAN_FLOOR_WG,
                    this.context.heightAccessor(),
                    this.context.randomState()
            );

            // Columns with no usable surface get zero thickness, no floor and are marked not
            // allowed.
            if (surfaceY <= this.context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0, Integer.MIN_VALUE, false);
            }

            NoiseColumn column = this.context.chunkGenerator().getBaseColumn(
                    x,
                    z,
                    this.context.heightAccessor(),
                    this.context.randomState()
            );

            int thickness = 0;
            int floorY = Integer.MIN_VALUE;
            boolean foundSolid = false;
            int minY = this.context.heightAccessor().getMinY() + 1;

            // Walk down from the surface and measure the first contiguous solid layer
            for (int y = surfaceY; y >= minY; y--) {
                // Only air ends the layer, so any other state, fluids included, counts as solid;
                // solid from 70 down to 55 with air at 54 gives thickness 16 and floor 55.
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

            // Biome lookup uses quarter-resolution coordinates at the surface height; a soul sand
            // valley column is marked not allowed.
            Holder<Biome> biome = this.context.chunkGenerator()
                    .getBiomeSource()
                    .getNoiseBiome(x >> 2, surfaceY >> 2, z >> 2, this.context.randomState().sampler());
            return new ColumnSample(surfaceY, thickness, floorY, !biome.is(ModBiomes.SOUL_SAND_VALLEY));
        }

        // Combines x and z into a single cache key
        private static long pack(int x, int z) {
            // z is masked to its unsigned 32 bits so its sign cannot flip x's high bits; x=-1, z=1
            // gives 0xFFFFFFFF00000001.
            return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        }
    }

    /**
     * surfaceY is the surface of the scanned column, used later as the fit's target-cover
     * reference.
     */
    private record StartCandidate(BlockPos startPos, int surfaceY, int score) {
    }

    /**
     * label() yields keys such as 9x52x40 for the debug counters.
     */
    private record GenerationPreset(int maxDepth, int horizontalDistance, int verticalDistance, int maxAllowedSpan) {
        private JigsawStructure.MaxDistance maxDistance() {
            return new JigsawStructure.MaxDistance(horizontalDistance, verticalDistance);
        }

        private String label() {
            return this.maxDepth + "x" + this.horizontalDistance + "x" + this.verticalDistance;
        }
    }

    /**
     * floorY is the lowest block of the top solid layer, or Integer.MIN_VALUE when none was found.
     */
    private record ColumnSample(int surfaceY, int thickness, int floorY, boolean isAllowedBiome) {
    }

    /**
     * Only failure reasons are read, as suffixes of the fit counters; a success carries an empty
     * reason.
     */
    private record FitResult(boolean success, String failureReason) {
        private static FitResult ok() {
            return new FitResult(true, "");
        }

        private static FitResult fail(String failureReason) {
            return new FitResult(false, failureReason);
        }
    }
}
