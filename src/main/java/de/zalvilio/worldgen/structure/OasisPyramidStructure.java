/*
 * Chooses where an oasis pyramid may start in a chunk and places one template piece there.
 * findGenerationPoint asks findStartCandidates for scored centres on a grid inside the chunk. It
 * tries them from the best score down and keeps the first whose rotated piece bounding box passes
 * hasEnoughFootprintSupport. Both checks read terrain through one ColumnCache per attempt, so each
 * column's surface height, solid depth below it and biome are computed once. After placement,
 * afterPlace hands the placed pieces to OasisPyramidTrialConfigHelper, which configures them with
 * its trial settings.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.OasisPyramidPiece;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class OasisPyramidStructure extends Structure {

    /**
     * Builds the structure from the shared StructureSettings alone, so no extra fields are
     * serialized.
     */
    public static final MapCodec<OasisPyramidStructure> CODEC = simpleCodec(OasisPyramidStructure::new);

    /**
     * Half-width used to turn a centre column into the template corner, which sits 11 blocks back
     * in X and Z from the centre.
     */
    private static final int TEMPLATE_HALF = 11;
    /**
     * The template origin sits this far below the surface before SURFACE_RAISE lifts it, so it
     * ends 9 blocks below the sampled surface.
     */
    private static final int BASEMENT_DEPTH = TEMPLATE_HALF;
    private static final int SURFACE_RAISE = 2;
    /**
     * Columns whose surface is at or below the world's minimum Y plus 12 count as unusable in
     * every check.
     */
    private static final int MIN_VALID_HEIGHT_OFFSET = BASEMENT_DEPTH + 1;
    /**
     * The centre column needs a solid depth of 10, outer samples need only 8, and counting stops
     * at 15, so depths lie in 0..15.
     */
    private static final int MIN_CORE_SUPPORT_DEPTH = BASEMENT_DEPTH - 1;
    private static final int MIN_OUTER_SUPPORT_DEPTH = TEMPLATE_HALF - 3;
    private static final int MAX_TRACKED_SUPPORT_DEPTH = BASEMENT_DEPTH + 4;
    /**
     * Largest allowed gap between the highest and lowest surface among the five stability samples
     * around a centre.
     */
    private static final int MAX_LOCAL_SLOPE = 10;
    private static final int MAX_SURFACE_SPAN = 12;
    /**
     * A sample supports the footprint only if its surface lies within 9 blocks of the candidate's
     * target surface.
     */
    private static final int MAX_CENTER_DELTA = 9;
    /**
     * The footprint grid starts one block inside the box, so a box 23 blocks wide is sampled at
     * offsets 1, 5, 9, 13, 17 and 21, which gives 36 samples.
     */
    private static final int SUPPORT_SAMPLE_STEP = 4;
    private static final int PERIMETER_POINTS = 8;
    /**
     * The three ratios are valid samples over all grid samples, supporting samples over valid
     * ones, and supporting perimeter points over all eight.
     */
    private static final double MIN_VALID_RATIO = 0.58;
    private static final double MIN_SUPPORT_RATIO = 0.54;
    private static final double MIN_PERIMETER_RATIO = 0.5;
    /**
     * Block offsets inside the chunk that are tried as pyramid centres, a 3 by 3 grid at 4, 8 and
     * 12.
     */
    private static final int[][] START_SAMPLE_OFFSETS = {
            {4, 4}, {4, 8}, {4, 12},
            {8, 4}, {8, 8}, {8, 12},
            {12, 4}, {12, 8}, {12, 12}
    };
    /**
     * The centre plus four points 5 blocks out on each axis; the centre is read again through the
     * cache, so it also counts toward the surface average.
     */
    private static final int[][] STABILITY_SAMPLE_OFFSETS = {
            {0, 0}, {-5, 0}, {5, 0}, {0, -5}, {0, 5}
    };

    public OasisPyramidStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The rotation is drawn before the terrain checks, so the rotated piece that is tested is
        // the same one that gets placed.
        Rotation rotation = Rotation.getRandom(context.random());
        ColumnCache columnCache = new ColumnCache(context);

        // Candidates arrive sorted by descending score, so the first that passes wins; an empty
        // list yields no structure.
        for (StartCandidate candidate : findStartCandidates(columnCache)) {
            // Template corner: centre minus 11 in X and Z and 9 below the averaged surface, so
            // centre (100, 64, 200) gives (89, 55, 189).
            BlockPos templatePos = new BlockPos(
                    candidate.centerX() - TEMPLATE_HALF,
                    candidate.surfaceY() - BASEMENT_DEPTH + SURFACE_RAISE,
                    candidate.centerZ() - TEMPLATE_HALF
            );
            OasisPyramidPiece piece = new OasisPyramidPiece(context.structureTemplateManager(), templatePos, rotation);
            // The footprint is checked against the rotated bounding box, because rotation can
            // change which columns the piece covers.
            if (!hasEnoughFootprintSupport(columnCache, piece.getBoundingBox(), candidate.surfaceY())) {
                continue;
            }

            // The stub sits at the centre, two blocks above the averaged surface.
            BlockPos generationPos = new BlockPos(
                    candidate.centerX(),
                    candidate.surfaceY() + SURFACE_RAISE,
                    candidate.centerZ()
            );

            // The lambda captures the already-built piece, so the builder adds exactly the piece
            // that passed the check.
            return Optional.of(new GenerationStub(generationPos, (Consumer<StructurePiecesBuilder>) builder -> {
                builder.addPiece(piece);
            }));
        }

        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.OASIS_PYRAMID;
    }

    @Override
    public void afterPlace(WorldGenLevel world, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox boundingBox, ChunkPos chunkPos, PiecesContainer piecesContainer) {
        super.afterPlace(world, structureManager, chunkGenerator, random, boundingBox, chunkPos, piecesContainer);
        // Passes the box being placed, so the helper only touches vaults inside it.
        OasisPyramidTrialConfigHelper.configurePlacedPieces(world, boundingBox, piecesContainer);
    }

    /**
     * Keeps the centres that pass the biome, height and depth checks at the centre and the height
     * and depth checks at all five stability samples. The biome is tested only at the centre
     * column.
     */
    private List<StartCandidate> findStartCandidates(ColumnCache columnCache) {
        GenerationContext context = columnCache.context();
        ChunkPos chunkPos = context.chunkPos();
        List<StartCandidate> candidates = new ArrayList<>();

        for (int[] offset : START_SAMPLE_OFFSETS) {
            int centerX = chunkPos.getBlockX(offset[0]);
            int centerZ = chunkPos.getBlockZ(offset[1]);
            ColumnSample centerSample = columnCache.get(centerX, centerZ);
            if (!centerSample.isAllowedBiome() ||
                    centerSample.surfaceY() <= context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET ||
                    centerSample.supportDepth() < MIN_CORE_SUPPORT_DEPTH) {
                continue;
            }

            int minSurface = centerSample.surfaceY();
            int maxSurface = centerSample.surfaceY();
            int minSupportDepth = centerSample.supportDepth();
            int surfaceSum = 0;
            int surfaceSamples = 0;
            boolean stable = true;

            for (int[] sampleOffset : STABILITY_SAMPLE_OFFSETS) {
                int sampleX = centerX + sampleOffset[0];
                int sampleZ = centerZ + sampleOffset[1];
                ColumnSample sample = columnCache.get(sampleX, sampleZ);
                // A single failing stability sample rejects the whole candidate.
                if (sample.surfaceY() <= context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET ||
                        sample.supportDepth() < MIN_OUTER_SUPPORT_DEPTH) {
                    stable = false;
                    break;
                }
                minSurface = Math.min(minSurface, sample.surfaceY());
                maxSurface = Math.max(maxSurface, sample.surfaceY());
                minSupportDepth = Math.min(minSupportDepth, sample.supportDepth());
                surfaceSum += sample.surfaceY();
                surfaceSamples++;
            }

            // A surface spread above 10 rejects the candidate; for example, surfaces of 60 and 71
            // differ by 11.
            if (!stable || maxSurface - minSurface > MAX_LOCAL_SLOPE || surfaceSamples == 0) {
                continue;
            }

            // The candidate's surface is the rounded average of the five samples: 64, 64, 65, 66
            // and 63 sum to 322, and 64.4 rounds to 64.
            int averageSurface = Math.round((float) surfaceSum / surfaceSamples);
            // Prefer deep, solid ground and penalise uneven terrain
            int score = centerSample.supportDepth() * 8 +
                    minSupportDepth * 4 -
                    (maxSurface - minSurface) * 3;
            // Example: a centre depth of 15, a minimum depth of 10 and a spread of 4 give 15*8 +
            // 10*4 - 4*3 = 148.
            candidates.add(new StartCandidate(centerX, centerZ, averageSurface, score));
        }

        // The sort is stable, so equal scores keep grid order, with X outer and Z inner.
        candidates.sort(Comparator.comparingInt(StartCandidate::score).reversed());
        return candidates;
    }

    /**
     * Rejects the footprint if there are too few non-void grid samples, too wide a surface spread,
     * too few supporting samples, or fewer than half of the eight perimeter points supporting.
     */
    private boolean hasEnoughFootprintSupport(ColumnCache columnCache, BoundingBox boundingBox, int targetSurfaceY) {
        GenerationContext context = columnCache.context();
        int totalSamples = 0;
        int validSamples = 0;
        int supportedSamples = 0;
        int minSurface = Integer.MAX_VALUE;
        int maxSurface = Integer.MIN_VALUE;

        for (int x = boundingBox.minX() + 1; x <= boundingBox.maxX() - 1; x += SUPPORT_SAMPLE_STEP) {
            for (int z = boundingBox.minZ() + 1; z <= boundingBox.maxZ() - 1; z += SUPPORT_SAMPLE_STEP) {
                totalSamples++;
                ColumnSample sample = columnCache.get(x, z);
                // Void samples still count toward totalSamples, which lowers the valid ratio.
                if (sample.surfaceY() <= context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET) {
                    continue;
                }

                validSamples++;
                minSurface = Math.min(minSurface, sample.surfaceY());
                maxSurface = Math.max(maxSurface, sample.surfaceY());
                if (sample.supportDepth() >= MIN_OUTER_SUPPORT_DEPTH &&
                        Math.abs(sample.surfaceY() - targetSurfaceY) <= MAX_CENTER_DELTA) {
                    supportedSamples++;
                }
            }
        }

        // A box 2 or fewer blocks wide gives no samples; returning here also prevents a division
        // by zero.
        if (totalSamples == 0 || validSamples == 0) {
            return false;
        }

        // The spread covers every valid sample, including those that do not support.
        if (maxSurface - minSurface > MAX_SURFACE_SPAN) {
            return false;
        }

        double validRatio = (double) validSamples / (double) totalSamples;
        double supportRatio = (double) supportedSamples / (double) validSamples;
        // For example, 21 valid samples out of 36 give 0.583, just enough, but 11 supporting
        // samples out of 21 give 0.524, too few.
        if (validRatio < MIN_VALID_RATIO || supportRatio < MIN_SUPPORT_RATIO) {
            return false;
        }

        // Sample points on an ellipse around the footprint centre to check the edges are supported too
        int centerX = (boundingBox.minX() + boundingBox.maxX()) >> 1;
        // The shift floors the midpoint, rounding toward negative infinity for negative
        // coordinates as well.
        int centerZ = (boundingBox.minZ() + boundingBox.maxZ()) >> 1;
        // The radius stays one block inside the edges and is at least 4; a box 23 blocks wide
        // gives 10.5.
        double radiusX = Math.max(4, (boundingBox.getXSpan() - 2) / 2.0D);
        double radiusZ = Math.max(4, (boundingBox.getZSpan() - 2) / 2.0D);
        int perimeterSupported = 0;

        for (int i = 0; i < PERIMETER_POINTS; i++) {
            double angle = Math.PI * 2.0D * i / PERIMETER_POINTS;
            // At 45 degrees with a radius of 10.5, the cosine times the radius is 7.42, which
            // rounds to an offset of 7.
            int sampleX = centerX + (int) Math.round(Math.cos(angle) * radiusX);
            int sampleZ = centerZ + (int) Math.round(Math.sin(angle) * radiusZ);
            ColumnSample sample = columnCache.get(sampleX, sampleZ);
            if (sample.surfaceY() > context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET &&
                    sample.supportDepth() >= MIN_OUTER_SUPPORT_DEPTH &&
                    Math.abs(sample.surfaceY() - targetSurfaceY) <= MAX_CENTER_DELTA) {
                perimeterSupported++;
            }
        }

        // At least four of the eight points must support.
        return perimeterSupported / (double) PERIMETER_POINTS >= MIN_PERIMETER_RATIO;
    }

    /**
     * Holds a start's centre and score; surfaceY is the averaged surface, not the centre's own.
     */
    private record StartCandidate(int centerX, int centerZ, int surfaceY, int score) {
    }

    /**
     * Terrain facts for one column: the surface Y, the solid depth capped at 15, and whether the
     * biome is NEON_OASIS.
     */
    private record ColumnSample(int surfaceY, int supportDepth, boolean isAllowedBiome) {
    }

    /**
     * Memoizes column samples by packed (x, z) for one generation attempt, so candidate and
     * footprint checks that hit the same column reuse the sample.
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
            // computeIfAbsent runs sampleColumn only on the first request for a column.
            return this.samples.computeIfAbsent(pack(x, z), l -> sampleColumn(x, z));
        }

        private ColumnSample sampleColumn(int x, int z) {
            // The call returns the top occupied block of the column.
            int surfaceY = this.context.chunkGenerator().getFirstOccupiedHeight(
                x,
                z,
                Heightmap.Types.WORLD_SURFACE_WG,
                this.context.heightAccessor(),
                this.context.randomState()
            );
            // Columns near the bottom get depth 0 and no biome match without reading the noise
            // column, so they fail every depth check.
            if (surfaceY <= this.context.heightAccessor().getMinY() + 1) {
                return new ColumnSample(surfaceY, 0, false);
            }

            NoiseColumn column = this.context.chunkGenerator().getBaseColumn(
                x,
                z,
                this.context.heightAccessor(),
                this.context.randomState()
            );
            // Count contiguous solid blocks below the surface, skipping air above the first solid block
            int supportDepth = 0;
            boolean foundSolid = false;
            // The scan stops at the world floor plus one or at 15 blocks below the surface,
            // whichever is higher.
            int minY = Math.max(this.context.heightAccessor().getMinY() + 1, surfaceY - MAX_TRACKED_SUPPORT_DEPTH);
            for (int y = surfaceY; y >= minY; y--) {
                BlockState state = column.getBlock(y);
                // Air above the first non-air block is skipped and air after it ends the run, so a
                // cave cuts the depth short; any non-air state, fluids included, counts as solid.
                if (state.isAir()) {
                    if (foundSolid) {
                        break;
                    }
                    continue;
                }
                foundSolid = true;
                supportDepth++;
                if (supportDepth >= MAX_TRACKED_SUPPORT_DEPTH) {
                    break;
                }
            }

            // The biome lookup uses quarter-resolution coordinates, hence the shifts by 2.
            Holder<Biome> biome = this.context.chunkGenerator()
                .getBiomeSource()
                .getNoiseBiome(x >> 2, surfaceY >> 2, z >> 2, this.context.randomState().sampler());
            return new ColumnSample(surfaceY, supportDepth, biome.is(ModBiomes.NEON_OASIS));
        }

        // Packs x and z into a single long key for the cache
        private static long pack(int x, int z) {
            // x fills the high 32 bits and masked z fills the low 32, so each pair gets its own
            // key; the bits never overlap, so XOR acts as OR.
            return ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
        }
    }
}
