/*
 * Finds a buried start for a jigsaw-built maze and then adjusts the blocks it placed in each
 * chunk. During the generation-point search, a per-attempt ColumnCache samples terrain columns
 * around the chunk to score start candidates. For each candidate, in score order, the search tries
 * each preset through CellMazeJigsawAssembler and shifts the assembled pieces vertically so they
 * sit between the land's floor and its surface. Every decision and timing goes to
 * CellMazeDebugTracker. After placement, afterPlace unifies honey and water inside each connected
 * fluid pocket, carves a ladder shaft to the surface, prunes decorations and schedules fluid ticks
 * so placed liquids start flowing.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;

import de.zalvilio.util.CellMazeDebugTracker;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModFluids;
import de.zalvilio.util.ModStructures;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class CellMazeStructure extends Structure {
    public static final MapCodec<CellMazeStructure> CODEC = simpleCodec(CellMazeStructure::new);

    private static final ResourceKey<StructureTemplatePool> START_POOL = ResourceKey.create(
            Registries.TEMPLATE_POOL,
            Identifier.fromNamespaceAndPath("deadline", "cell_maze/start_pool")
    );

    /**
     * Blocks below the sampled surface at which the jigsaw start is placed; also part of the
     * minimum surface height a start sample must exceed.
     */
    private static final int START_DEPTH_BELOW_SURFACE = 20;
    /**
     * Minimum solid column thickness under the centre sample of a candidate.
     */
    private static final int MIN_CORE_THICKNESS = 12;
    /**
     * Minimum thickness for the surrounding stability and fit samples, and the extra depth
     * required beneath a start.
     */
    private static final int MIN_OUTER_THICKNESS = 6;
    /**
     * Largest allowed difference between the highest and lowest stability-sample surface.
     */
    private static final int MAX_LOCAL_SLOPE = 24;
    /**
     * Minimum gap between the structure's top and the lowest valid fit-sample surface.
     */
    private static final int MIN_SURFACE_COVER = 5;
    /**
     * Preferred gap between the structure's top and the candidate's own surface; used only when it
     * lies inside the allowed range.
     */
    private static final int TARGET_SURFACE_COVER = 10;
    /**
     * Minimum gap between the structure's bottom and the highest floor among valid fit samples.
     */
    private static final int MIN_BOTTOM_CLEARANCE = 2;
    private static final int MAX_START_POSITIONS = 3;
    /**
     * Offsets from the chunk's minimum block corner, so the nine samples form a 3x3 grid 16 blocks
     * apart covering x and z from -8 to 24.
     */
    private static final int[][] START_SAMPLE_OFFSETS = {
            {-8, -8}, {8, -8}, {24, -8},
            {-8, 8}, {8, 8}, {24, 8},
            {-8, 24}, {8, 24}, {24, 24}
    };
    /**
     * Cross-shaped samples 10 blocks out from a candidate, including the centre itself, which the
     * cache answers again.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = {
            {0, 0}, {-10, 0}, {10, 0}, {0, -10}, {0, 10}
    };
    private static final int[][] FIT_SAMPLE_OFFSETS = {
            {0, 0}, {-12, 0}, {12, 0}, {0, -12}, {0, 12},
            {-8, -8}, {8, -8}, {-8, 8}, {8, 8}
    };
    /**
     * At least 5 of the 9 fit samples must have a usable surface, thickness and floor.
     */
    private static final int MIN_VALID_FIT_SAMPLES = 5;
    /**
     * Shared limit, used separately for samples with no surface and for samples that are too thin.
     */
    private static final int MAX_MISSING_FIT_SAMPLES = 2;
    /**
     * Largest x or z span, in blocks, an assembled structure may have.
     */
    private static final int MAX_ALLOWED_SPAN = 76;
    /**
     * Pockets that reach more than this many visited positions are left untouched.
     */
    private static final int MAX_FLUID_POCKET_SIZE = 192;
    /**
     * Tried in this order for every candidate; later presets lower the depth and piece caps, and
     * the last one raises the distance limit.
     */
    private static final GenerationPreset[] GENERATION_PRESETS = {
            new GenerationPreset(9, 24, 48, 5),
            new GenerationPreset(8, 18, 48, 5),
            new GenerationPreset(6, 14, 56, 5)
    };

    public CellMazeStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        long attemptStart = System.nanoTime();
        CellMazeDebugTracker.recordDecision("attempt");

        // One cache per attempt, so overlapping scan, stability and fit samples reuse the same
        // column data.
        ColumnCache columnCache = new ColumnCache(context);
        Holder<StructureTemplatePool> startPool = context.registryAccess()
                .lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(START_POOL);

        long scanStart = System.nanoTime();
        List<StartCandidate> candidates = findStartCandidates(columnCache);
        CellMazeDebugTracker.recordTiming("scan", System.nanoTime() - scanStart);
        if (candidates.isEmpty()) {
            CellMazeDebugTracker.recordDecision("reject.no_start_candidates");
            CellMazeDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
            CellMazeDebugTracker.maybeDumpSummary("no start candidates");
            return Optional.empty();
        }

        // Candidates arrive best score first, so a higher-scoring start is always tried with all
        // presets before a lower one is tried.
        for (StartCandidate candidate : candidates) {
            CellMazeDebugTracker.recordDecision("candidate.checked");

            for (GenerationPreset preset : GENERATION_PRESETS) {
                long assembleStart = System.nanoTime();
                CellMazeJigsawAssembler.AssemblyResult generated = CellMazeJigsawAssembler.assemble(
                        context,
                        startPool,
                        preset.maxDepth(),
                        preset.maxPieces(),
                        preset.minRooms(),
                        candidate.startPos(),
                        preset.maxDistanceFromCenter(),
                        LiquidSettings.IGNORE_WATERLOGGING
                );
                CellMazeDebugTracker.recordTiming("assemble", System.nanoTime() - assembleStart);

                if (!generated.success()) {
                    CellMazeDebugTracker.recordDecision("assembly." + generated.failureReason());
                    CellMazeDebugTracker.recordDecision("assembly.preset_" + preset.maxDepth() + "x" + preset.maxPieces());
                    // Only this failure reason also records the room and piece counts the
                    // assembler reached.
                    if ("min_rooms".equals(generated.failureReason())) {
                        CellMazeDebugTracker.recordDecision("assembly.min_rooms.rooms_" + generated.roomCount());
                        CellMazeDebugTracker.recordDecision("assembly.min_rooms.pieces_" + generated.pieceCount());
                    }
                    continue;
                }

                StructurePiecesBuilder builder = generated.builder().orElseThrow();
                long fitStart = System.nanoTime();
                // May shift the builder's pieces vertically even when it then fails.
                FitResult fitResult = fitStructureToIsland(columnCache, builder, candidate.startPos(), candidate.surfaceY());
                CellMazeDebugTracker.recordTiming("fit", System.nanoTime() - fitStart);
                if (!fitResult.success()) {
                    CellMazeDebugTracker.recordDecision("fit." + fitResult.failureReason());
                    CellMazeDebugTracker.recordDecision("fit.preset_" + preset.maxDepth() + "x" + preset.maxPieces());
                    continue;
                }

                CellMazeDebugTracker.recordDecision("success");
                CellMazeDebugTracker.recordDecision("success.rooms_" + generated.roomCount());
                CellMazeDebugTracker.recordDecision("success.pieces_" + generated.pieceCount());
                CellMazeDebugTracker.recordDecision("success.preset_" + preset.maxDepth() + "x" + preset.maxPieces());
                CellMazeDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
                CellMazeDebugTracker.maybeDumpSummary("success");
                return Optional.of(new GenerationStub(candidate.startPos(), Either.right(builder)));
            }
        }

        CellMazeDebugTracker.recordDecision("reject.all_candidates_failed");
        CellMazeDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStart);
        CellMazeDebugTracker.maybeDumpSummary("all candidates failed");
        return Optional.empty();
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
        CellMazeTrialConfigHelper.configurePlacedPieces(world, boundingBox, piecesContainer);
        BoundingBox structureArea = clipToStructure(boundingBox, piecesContainer);
        if (structureArea != null) {
            resyncFluidSensitiveBlocks(world, structureArea);
            carveSurfaceEntrance(world, chunkPos, structureArea);
        }
        StructureDecorationCleanup.pruneUnsupportedDecorations(world, boundingBox);
        kickstartStructureFluids(world, boundingBox);
    }

    /**
     * Returns the overlap of the placement area and the structure's full bounds, or null when they
     * don't meet, so the callers skip chunks the structure doesn't reach.
     */
    private static BoundingBox clipToStructure(BoundingBox chunkBox, PiecesContainer piecesContainer) {
        BoundingBox structureBox = piecesContainer.calculateBoundingBox();
        if (!chunkBox.intersects(structureBox)) {
            return null;
        }
        return new BoundingBox(
                Math.max(chunkBox.minX(), structureBox.minX()),
                Math.max(chunkBox.minY(), structureBox.minY()),
                Math.max(chunkBox.minZ(), structureBox.minZ()),
                Math.min(chunkBox.maxX(), structureBox.maxX()),
                Math.min(chunkBox.maxY(), structureBox.maxY()),
                Math.min(chunkBox.maxZ(), structureBox.maxZ())
        );
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.CELL_MAZE;
    }

    /**
     * Samples the nine grid columns, drops those whose surface is too low or whose surroundings
     * fail scoring, and keeps at most the three highest scores. A surface must exceed minY + 26,
     * leaving room for a start 20 blocks down with 6 below it. Equal scores keep their grid order
     * because List.sort is stable.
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
            if (surfaceY <= context.heightAccessor().getMinY() + START_DEPTH_BELOW_SURFACE + MIN_OUTER_THICKNESS) {
                CellMazeDebugTracker.recordDecision("scan.surface_too_low");
                continue;
            }

            int score = getIslandScore(columnCache, x, z, surfaceY);
            if (score < 0) {
                continue;
            }

            // The start is 20 blocks below the surface but never lower than minY + 8; for a
            // surface at minY + 27 that floor lifts it from minY + 7 to minY + 8.
            BlockPos startPos = new BlockPos(x, Math.max(context.heightAccessor().getMinY() + 8, surfaceY - START_DEPTH_BELOW_SURFACE), z);
            candidates.add(new StartCandidate(startPos, surfaceY, score));
        }

        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        if (candidates.size() > MAX_START_POSITIONS) {
            return new ArrayList<>(candidates.subList(0, MAX_START_POSITIONS));
        }
        return candidates;
    }

    /**
     * Rejects with -1 unless the centre column is in the required biome, is at least 12 thick, and
     * every stability sample has a surface above minY + 8, is at least 6 thick and differs from
     * the others by at most 24 in height. The score favours a thick core, then a thick thinnest
     * sample, then flat ground: centre thickness 20, thinnest 10 and slope 6 give 160 + 20 - 6 =
     * 174.
     */
    private int getIslandScore(ColumnCache columnCache, int centerX, int centerZ, int centerY) {
        GenerationContext context = columnCache.context();
        ColumnSample centerSample = columnCache.get(centerX, centerZ);
        if (centerSample.surfaceY() <= context.heightAccessor().getMinY() + 8 || !centerSample.isHoneyGloam()) {
            CellMazeDebugTracker.recordDecision("scan.core_biome_or_surface");
            return -1;
        }

        if (centerSample.thickness() < MIN_CORE_THICKNESS) {
            CellMazeDebugTracker.recordDecision("scan.core_thickness");
            return -1;
        }

        // Seeded with the candidate's own surface, which the caller passes as centerY and which
        // equals the centre sample's surface.
        int minSurface = centerY;
        int maxSurface = centerY;
        int minThickness = centerSample.thickness();

        for (int[] offset : STABILITY_SAMPLE_OFFSETS) {
            int x = centerX + offset[0];
            int z = centerZ + offset[1];
            ColumnSample sample = columnCache.get(x, z);
            int surfaceY = sample.surfaceY();
            if (surfaceY <= context.heightAccessor().getMinY() + 8) {
                CellMazeDebugTracker.recordDecision("scan.surface_too_low");
                return -1;
            }

            int thickness = sample.thickness();
            if (thickness < MIN_OUTER_THICKNESS) {
                CellMazeDebugTracker.recordDecision("scan.outer_thickness");
                return -1;
            }

            minThickness = Math.min(minThickness, thickness);
            minSurface = Math.min(minSurface, surfaceY);
            maxSurface = Math.max(maxSurface, surfaceY);
        }

        if (maxSurface - minSurface > MAX_LOCAL_SLOPE) {
            CellMazeDebugTracker.recordDecision("scan.local_slope");
            return -1;
        }

        return centerSample.thickness() * 8 + minThickness * 2 - (maxSurface - minSurface);
    }

    /**
     * Samples nine columns around the anchor and finds the vertical offset that keeps the box at
     * least 2 above the highest floor and at least 5 below the lowest surface. Within that range
     * it moves toward a top 10 below the anchor's surface. Samples with no surface or too little
     * thickness are counted separately, and samples with no floor are skipped without counting.
     */
    private FitResult fitStructureToIsland(ColumnCache columnCache, StructurePiecesBuilder builder, BlockPos anchorPos, int centerSurfaceY) {
        GenerationContext context = columnCache.context();
        BoundingBox boundingBox = builder.getBoundingBox();
        if (boundingBox.getXSpan() > MAX_ALLOWED_SPAN || boundingBox.getZSpan() > MAX_ALLOWED_SPAN) {
            return FitResult.fail("span_too_large");
        }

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
            // A column with no solid run has no floor and is left out of both the bounds and the
            // valid count.
            if (floorY == Integer.MIN_VALUE) {
                continue;
            }

            minSurfaceY = Math.min(minSurfaceY, surfaceY);
            maxFloorY = Math.max(maxFloorY, floorY);
            validSamples++;
        }

        if (validSamples < MIN_VALID_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (missingSurfaceSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_surface_low");
        }
        if (thinSamples > MAX_MISSING_FIT_SAMPLES) {
            return FitResult.fail("sample_thickness");
        }

        // Lowest shift that keeps the box bottom at least 2 above the highest floor; highest shift
        // that keeps its top at least 5 below the lowest surface. With floor 40, surface 90 and a
        // box from 30 to 60, the range is 12 to 25.
        int minOffset = (maxFloorY + MIN_BOTTOM_CLEARANCE) - boundingBox.minY();
        int maxOffset = (minSurfaceY - MIN_SURFACE_COVER) - boundingBox.maxY();
        if (minOffset > maxOffset) {
            return FitResult.fail("offset_range");
        }

        int preferredOffset = (centerSurfaceY - TARGET_SURFACE_COVER) - boundingBox.maxY();
        // Clamps the preferred shift into the range: continuing the example with an anchor surface
        // of 92, preferred = 82 - 60 = 22, so the box moves to 52..82.
        int chosenOffset = Math.max(minOffset, Math.min(maxOffset, preferredOffset));
        if (chosenOffset != 0) {
            builder.offsetPiecesVertically(chosenOffset);
            boundingBox = builder.getBoundingBox();
        }
        // Rechecks the bounds read back from the builder after the shift.
        if (boundingBox.maxY() > minSurfaceY - MIN_SURFACE_COVER || boundingBox.minY() < maxFloorY + MIN_BOTTOM_CLEARANCE) {
            return FitResult.fail("final_bounds");
        }

        return FitResult.ok();
    }

    /**
     * Builds a ladder column from just above the target up to the top solid block at the target's
     * x and z. Each ladder faces south with a honeycomb block placed directly north of it to hold
     * it. The 3x3 at the top height is then set to cave air, which also removes the topmost
     * ladder. Writes are skipped wherever ensureCanWrite refuses them, and UPDATE_CLIENTS places
     * blocks without neighbour updates.
     */
    private void carveSurfaceEntrance(WorldGenLevel world, ChunkPos chunkPos, BoundingBox boundingBox) {
        BlockPos target = findEntranceTarget(world, chunkPos, boundingBox);
        if (target == null) {
            return;
        }

        // OCEAN_FLOOR_WG gives the height above the highest solid block, so subtracting one lands
        // on that block; nothing is carved if it is not above the target.
        int topY = world.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, target.getX(), target.getZ()) - 1;
        if (topY <= target.getY()) {
            return;
        }

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockState ladder = Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH);
        for (int y = target.getY() + 1; y <= topY; y++) {
            mutable.set(target.getX(), y, target.getZ() - 1);
            if (world.ensureCanWrite(mutable)) {
                world.setBlock(mutable, Blocks.HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            }

            mutable.set(target.getX(), y, target.getZ());
            if (world.ensureCanWrite(mutable)) {
                world.setBlock(mutable, ladder, Block.UPDATE_CLIENTS);
            }
        }

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                mutable.set(target.getX() + dx, topY, target.getZ() + dz);
                if (world.ensureCanWrite(mutable)) {
                    world.setBlock(mutable, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Searches downward from the top of the area for an air block within 3 blocks of the chunk
     * centre, trying offsets nearest the centre first. If none is found it falls back to the top
     * centre of the area without checking what is there.
     */
    private BlockPos findEntranceTarget(WorldGenLevel world, ChunkPos chunkPos, BoundingBox boundingBox) {
        int centerX = chunkPos.getMiddleBlockX();
        int centerZ = chunkPos.getMiddleBlockZ();
        int[] offsets = {0, 1, -1, 2, -2, 3, -3};
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int y = boundingBox.maxY(); y >= boundingBox.minY(); y--) {
            for (int dx : offsets) {
                for (int dz : offsets) {
                    int x = centerX + dx;
                    int z = centerZ + dz;
                    if (!boundingBox.isInside(x, y, z)) {
                        continue;
                    }

                    mutable.set(x, y, z);
                    if (world.getBlockState(mutable).isAir()) {
                        return mutable.immutable();
                    }
                }
            }
        }

        BlockPos center = boundingBox.getCenter();
        mutable.set(center.getX(), boundingBox.maxY(), center.getZ());
        return mutable.immutable();
    }

    /**
     * Walks every position in the area and starts one pocket reconciliation at each fluid or
     * waterloggable block not yet covered by an earlier pocket. The shared visited set ensures
     * each pocket is processed once.
     */
    private void resyncFluidSensitiveBlocks(WorldGenLevel world, BoundingBox boundingBox) {
        Set<Long> visited = new HashSet<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = boundingBox.minX(); x <= boundingBox.maxX(); x++) {
            for (int y = boundingBox.minY(); y <= boundingBox.maxY(); y++) {
                for (int z = boundingBox.minZ(); z <= boundingBox.maxZ(); z++) {
                    mutable.set(x, y, z);
                    if (visited.contains(mutable.asLong())) {
                        continue;
                    }

                    BlockState state = world.getBlockState(mutable);
                    if (!participatesInFluidCleanup(state)) {
                        continue;
                    }

                    reconcileFluidComponent(world, mutable.immutable(), boundingBox, visited);
                }
            }
        }
    }

    /**
     * Schedules a zero-delay fluid tick at every fluid or waterloggable position in the area grown
     * by one block, and at each of its six neighbours. A neighbour without fluid gets no tick, and
     * the scheduled set prevents duplicate ticks for shared neighbours.
     */
    private void kickstartStructureFluids(WorldGenLevel world, BoundingBox boundingBox) {
        Set<Long> scheduled = new HashSet<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = boundingBox.minX() - 1; x <= boundingBox.maxX() + 1; x++) {
            for (int y = boundingBox.minY() - 1; y <= boundingBox.maxY() + 1; y++) {
                for (int z = boundingBox.minZ() - 1; z <= boundingBox.maxZ() + 1; z++) {
                    mutable.set(x, y, z);
                    if (!participatesInFluidCleanup(world.getBlockState(mutable))) {
                        continue;
                    }

                    scheduleFluidTickOnce(world, mutable, scheduled);
                    for (Direction direction : Direction.values()) {
                        scheduleFluidTickOnce(world, mutable.relative(direction), scheduled);
                    }
                }
            }
        }
    }

    /**
     * Breadth-first flood through connected fluid and waterloggable blocks inside the area. It
     * counts honey source blocks, plain water blocks and waterlogged blocks, then converts the
     * pocket to one fluid. The other fluid's blocks are replaced, and waterlogging is set to match
     * the chosen fluid. Ticks go only to positions that changed and their neighbours.
     */
    private void reconcileFluidComponent(WorldGenLevel world, BlockPos start, BoundingBox boundingBox, Set<Long> visited) {
        Queue<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> waterloggableBlocks = new ArrayList<>();
        List<BlockPos> honeyFluidBlocks = new ArrayList<>();
        List<BlockPos> waterFluidBlocks = new ArrayList<>();
        Set<Long> pocketVisited = new HashSet<>();
        int waterloggedCount = 0;

        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos current = queue.remove();
            long packed = current.asLong();
            // Positions are marked before the box test, so a position reached twice is handled
            // once.
            if (!pocketVisited.add(packed) || !boundingBox.isInside(current)) {
                continue;
            }

            BlockState state = world.getBlockState(current);
            FluidKind fluidKind = getFluidKind(state.getFluidState());
            boolean waterAnchor = isWaterloggedAnchor(state);
            // A dry, non-waterlogged waterloggable block is recorded as visited but contributes
            // nothing and doesn't spread the search.
            if (!waterAnchor && fluidKind == FluidKind.NONE) {
                continue;
            }

            // The count includes the dry positions recorded above; once it passes 192 the pocket
            // is marked visited and left unchanged, so a large lake is never converted piecemeal.
            if (pocketVisited.size() > MAX_FLUID_POCKET_SIZE) {
                visited.addAll(pocketVisited);
                return;
            }

            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                waterloggableBlocks.add(current);
                if (state.getValue(BlockStateProperties.WATERLOGGED)) {
                    waterloggedCount++;
                }
            }

            // Only honey in the mod's honey fluid block is counted for conversion; honey fluid
            // inside other blocks is ignored here.
            if (fluidKind == FluidKind.HONEY && state.is(ModBlocks.HONEY_FLUID_BLOCK)) {
                honeyFluidBlocks.add(current);
            } else if (fluidKind == FluidKind.WATER && !isWaterloggedAnchor(state)) {
                waterFluidBlocks.add(current);
            }

            for (Direction direction : Direction.values()) {
                BlockPos neighbor = current.relative(direction);
                if (!boundingBox.isInside(neighbor)) {
                    continue;
                }

                BlockState neighborState = world.getBlockState(neighbor);
                if (participatesInFluidCleanup(neighborState)) {
                    queue.add(neighbor.immutable());
                }
            }
        }

        // Merged before conversion so the outer scan doesn't restart inside this pocket, whatever
        // the outcome.
        visited.addAll(pocketVisited);

        FluidKind targetFluid = determineTargetFluid(honeyFluidBlocks.size(), waterFluidBlocks.size(), waterloggedCount);
        if (targetFluid == FluidKind.NONE) {
            return;
        }

        Set<BlockPos> changedPositions = new LinkedHashSet<>();
        if (targetFluid == FluidKind.HONEY) {
            for (BlockPos pos : waterFluidBlocks) {
                if (replaceWaterWithHoney(world, pos)) {
                    changedPositions.add(pos);
                }
            }
        } else {
            for (BlockPos pos : honeyFluidBlocks) {
                if (replaceHoneyFluidWithWater(world, pos)) {
                    changedPositions.add(pos);
                }
            }
        }

        for (BlockPos pos : waterloggableBlocks) {
            // Under honey, every waterloggable block is dried. Under water, it stays or becomes
            // waterlogged only if a neighbour holds water, and a waterlogged neighbour counts as
            // water.
            boolean shouldBeWaterlogged = targetFluid == FluidKind.WATER && hasAdjacentFluidOfKind(world, pos, FluidKind.WATER);
            if (syncWaterloggedState(world, pos, shouldBeWaterlogged)) {
                changedPositions.add(pos);
            }
        }

        if (!changedPositions.isEmpty()) {
            scheduleFluidCleanupTicks(world, changedPositions);
        }
    }

    /**
     * Swaps the mod's honey block for vanilla water, carrying the liquid level over when both
     * states have it; returns false and changes nothing for any other block.
     */
    private boolean replaceHoneyFluidWithWater(LevelAccessor world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        if (!state.is(ModBlocks.HONEY_FLUID_BLOCK)) {
            return false;
        }

        BlockState replacement = Blocks.WATER.defaultBlockState();
        if (state.hasProperty(LiquidBlock.LEVEL) && replacement.hasProperty(LiquidBlock.LEVEL)) {
            replacement = replacement.setValue(LiquidBlock.LEVEL, state.getValue(LiquidBlock.LEVEL));
        }
        world.setBlock(pos, replacement, Block.UPDATE_ALL);
        return true;
    }

    /**
     * Mirror of the honey-to-water swap, replacing only vanilla water and keeping its level.
     */
    private boolean replaceWaterWithHoney(LevelAccessor world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        if (!state.is(Blocks.WATER)) {
            return false;
        }

        BlockState replacement = ModBlocks.HONEY_FLUID_BLOCK.defaultBlockState();
        if (state.hasProperty(LiquidBlock.LEVEL) && replacement.hasProperty(LiquidBlock.LEVEL)) {
            replacement = replacement.setValue(LiquidBlock.LEVEL, state.getValue(LiquidBlock.LEVEL));
        }
        world.setBlock(pos, replacement, Block.UPDATE_ALL);
        return true;
    }

    /**
     * Returns true only if the WATERLOGGED value actually changed. Switching a lit block to
     * waterlogged also turns LIT off; un-waterlogging leaves LIT as it is.
     */
    private boolean syncWaterloggedState(LevelAccessor world, BlockPos pos, boolean shouldBeWaterlogged) {
        BlockState state = world.getBlockState(pos);
        if (!state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            return false;
        }

        if (state.getValue(BlockStateProperties.WATERLOGGED) == shouldBeWaterlogged) {
            return false;
        }

        BlockState updated = state.setValue(BlockStateProperties.WATERLOGGED, shouldBeWaterlogged);
        if (shouldBeWaterlogged && updated.hasProperty(BlockStateProperties.LIT) && updated.getValue(BlockStateProperties.LIT)) {
            updated = updated.setValue(BlockStateProperties.LIT, false);
        }

        world.setBlock(pos, updated, Block.UPDATE_ALL);
        return true;
    }

    private void scheduleFluidCleanupTicks(WorldGenLevel world, Set<BlockPos> changedPositions) {
        for (BlockPos pos : changedPositions) {
            scheduleFluidTick(world, pos);
            for (Direction direction : Direction.values()) {
                scheduleFluidTick(world, pos.relative(direction));
            }
        }
    }

    /**
     * Packed positions record what was already ticked, so one position is scheduled at most once
     * per call.
     */
    private void scheduleFluidTickOnce(LevelAccessor world, BlockPos pos, Set<Long> scheduled) {
        if (!scheduled.add(pos.asLong())) {
            return;
        }

        scheduleFluidTick(world, pos);
    }

    /**
     * Zero delay queues the tick for the next processing of scheduled ticks; positions without
     * fluid are skipped.
     */
    private void scheduleFluidTick(LevelAccessor world, BlockPos pos) {
        FluidState fluidState = world.getFluidState(pos);
        if (!fluidState.isEmpty()) {
            world.scheduleTick(pos, fluidState.getType(), 0);
        }
    }

    private boolean hasAdjacentFluidOfKind(LevelAccessor world, BlockPos pos, FluidKind fluidKind) {
        for (Direction direction : Direction.values()) {
            if (getFluidKind(world.getFluidState(pos.relative(direction))) == fluidKind) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for any block able to hold water and for any block holding water or honey fluid; other
     * fluids don't count.
     */
    private boolean participatesInFluidCleanup(BlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) || getFluidKind(state.getFluidState()) != FluidKind.NONE;
    }

    /**
     * A lone fluid wins outright and the larger count wins a mix. A tie goes to water if the
     * pocket has any waterlogged block, else to honey: 3 honey, 3 water and 0 waterlogged gives
     * HONEY.
     */
    private FluidKind determineTargetFluid(int honeyFluidCount, int waterFluidCount, int waterloggedCount) {
        if (honeyFluidCount == 0 && waterFluidCount == 0) {
            return FluidKind.NONE;
        }
        if (honeyFluidCount > 0 && waterFluidCount == 0) {
            return FluidKind.HONEY;
        }
        if (waterFluidCount > 0 && honeyFluidCount == 0) {
            return FluidKind.WATER;
        }
        if (honeyFluidCount > waterFluidCount) {
            return FluidKind.HONEY;
        }
        if (waterFluidCount > honeyFluidCount) {
            return FluidKind.WATER;
        }
        return waterloggedCount > 0 ? FluidKind.WATER : FluidKind.HONEY;
    }

    private boolean isWaterloggedAnchor(BlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
    }

    /**
     * Maps both still and flowing honey to HONEY; every fluid other than water and honey maps to
     * NONE.
     */
    private FluidKind getFluidKind(FluidState fluidState) {
        if (fluidState.isEmpty()) {
            return FluidKind.NONE;
        }
        if (fluidState.is(Fluids.WATER)) {
            return FluidKind.WATER;
        }
        if (fluidState.is(ModFluids.HONEY_FLUID_STILL) || fluidState.is(ModFluids.HONEY_FLUID_FLOWING)) {
            return FluidKind.HONEY;
        }
        return FluidKind.NONE;
    }

    private enum FluidKind {
        NONE,
        WATER,
        HONEY
    }

    private record StartCandidate(BlockPos startPos, int surfaceY, int score) {
    }

    private record GenerationPreset(int maxDepth, int maxPieces, int maxDistanceFromCenter, int minRooms) {
    }

    /**
     * surfaceY is the generator's first occupied height; thickness counts the first contiguous
     * non-air run below it, and floorY is that run's lowest block, or Integer.MIN_VALUE when there
     * is none.
     */
    private record ColumnSample(int surfaceY, int thickness, int floorY, boolean isHoneyGloam) {
    }

    private record FitResult(boolean success, String failureReason) {
        private static FitResult ok() {
            return new FitResult(true, "");
        }

        private static FitResult fail(String reason) {
            return new FitResult(false, reason);
        }
    }

    /**
     * Memoises column samples by packed x and z for a single generation attempt; it is not shared
     * between attempts.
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
            return samples.computeIfAbsent(pack(x, z), key -> sampleColumn(x, z));
        }

        /**
         * Reads the generator's noise column without a built chunk. Columns at or below minY + 1
         * get zero thickness, no floor and the biome flag off.
         */
        private ColumnSample sampleColumn(int x, int z) {
            int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.OCEAN_FLOOR_WG,
                    context.heightAccessor(),
                    context.randomState()
            );
            if (surfaceY <= context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0, Integer.MIN_VALUE, false);
            }

            NoiseColumn column = context.chunkGenerator().getBaseColumn(x, z, context.heightAccessor(), context.randomState());
            int thickness = 0;
            int floorY = Integer.MIN_VALUE;
            boolean foundSolid = false;
            int minY = context.heightAccessor().getMinY() + 1;
            // Skips air above the first solid block, then counts down until the next air gap, so
            // only the top layer of stacked land is measured.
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

            // Biome lookups use quarter-block coordinates, hence the shifts by two.
            Holder<Biome> biome = context.chunkGenerator().getBiomeSource().getNoiseBiome(
                    x >> 2,
                    surfaceY >> 2,
                    z >> 2,
                    context.randomState().sampler()
            );
            return new ColumnSample(surfaceY, thickness, floorY, biome.is(ModBiomes.HONEYGLOAM_GROVE));
        }

        private static long pack(int x, int z) {
            // x fills the high 32 bits; z is masked to its low 32 bits so a negative z's sign
            // extension can't overwrite x, giving a distinct key for each pair.
            return ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
        }
    }
}
