/*
 * Places a monument inside an enlarged lake. The lake is sampled at the highest matching surface
 * point of the chunk, grown by fixed bonuses, then checked against the terrain twice before any
 * piece is added. generatePieces runs in a fixed order: expand the lake, check the sampled lake's
 * footprint, build a monument preview, then check flatness over the preview's bounding box. It
 * returns without adding anything at the first failure. Each outcome, the size buckets of the
 * attempt and its elapsed nanoseconds go to MegaLakeMonumentDebugTracker, which is asked to dump a
 * summary after each attempt.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.MegaLakeMonumentDebugTracker;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.MonumentLakePiece;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class MegaLakeMonumentStructure extends LakeBasedStructure {
    public static final MapCodec<MegaLakeMonumentStructure> CODEC = Structure.simpleCodec(MegaLakeMonumentStructure::new);
    /**
     * Added to the sampled radius and depth before the monument is previewed; with the sampled
     * ranges below, the built lake spans radius 72 to 96 and depth 25 to 33.
     */
    private static final float MONUMENT_LAKE_RADIUS_BONUS = 20.0F;
    private static final float MONUMENT_LAKE_DEPTH_BONUS = 8.0F;
    /**
     * Ranges handed to sampleLakeFromBestSurface for the lake before expansion.
     */
    private static final float MIN_RADIUS = 52.0F;
    private static final float MAX_RADIUS = 76.0F;
    private static final float MIN_DEPTH = 17.0F;
    private static final float MAX_DEPTH = 25.0F;
    /**
     * Grid step and per-side inset, in blocks, for the bounding-box check in hasEnoughSupport.
     */
    private static final int SUPPORT_SAMPLE_STEP = 8;
    private static final int SUPPORT_INSET = 10;
    private static final int LAKE_SAMPLE_STEP = 12;
    /**
     * A surface at or below the world's minimum Y plus this offset counts as no usable ground in
     * both checks.
     */
    private static final int MIN_VALID_HEIGHT_OFFSET = 8;
    /**
     * Thresholds for hasEnoughSupport: the allowed height range of valid samples, the allowed
     * distance from the centre's Y, and the two minimum ratios.
     */
    private static final int MAX_SURFACE_SPAN = 36;
    private static final int MAX_CENTER_DELTA = 14;
    private static final double MIN_VALID_RATIO = 0.45D;
    private static final double MIN_SUPPORT_RATIO = 0.68D;
    /**
     * Stricter thresholds for hasEnoughLakeFootprintSupport, which samples a 12-block grid inside
     * the circle and then 16 points on its rim.
     */
    private static final int LAKE_MAX_CENTER_DELTA = 10;
    private static final double LAKE_MIN_VALID_RATIO = 0.78D;
    private static final double LAKE_MIN_SUPPORT_RATIO = 0.72D;
    private static final int LAKE_PERIMETER_POINTS = 16;
    private static final double LAKE_PERIMETER_MIN_RATIO = 0.75D;

    public MegaLakeMonumentStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    public StructureType<?> type() {
        return ModStructures.MEGALAKE_MONUMENT;
    }

    @Override
    protected Optional<MegaLakeStructure.GeneratedLake> sampleGenerationLake(Structure.GenerationContext context) {
        return createMonumentLake(context);
    }

    @Override
    protected void generatePieces(StructurePiecesBuilder builder, Structure.GenerationContext context, MegaLakeStructure.GeneratedLake sampledLake) {
        long attemptStartNanos = System.nanoTime();
        MegaLakeMonumentDebugTracker.recordDecision("attempt");
        MegaLakeStructure.GeneratedLake lake = this.expandLakeForMonument(sampledLake);
        // Buckets round down to multiples: radius 85.7 gives 85.7 / 4 = 21.4, truncated to 21,
        // recorded as 84; depth 29.3 becomes 28; the Y bucket uses integer division, which
        // truncates toward zero, so Y 70 gives 68 and Y -7 gives -4.
        MegaLakeMonumentDebugTracker.recordDecision("lake.radius_bucket_" + ((int) (lake.radius() / 4.0F)) * 4);
        MegaLakeMonumentDebugTracker.recordDecision("lake.depth_bucket_" + ((int) (lake.depth() / 2.0F)) * 2);
        MegaLakeMonumentDebugTracker.recordDecision("lake.center_y_" + (lake.center().getY() / 4) * 4);
        // Tests the footprint of the lake as sampled, before the bonuses, and runs before the
        // preview is built, so a rejected site never reaches the assembler.
        if (!this.hasEnoughLakeFootprintSupport(context, sampledLake.center(), sampledLake.radius())) {
            MegaLakeMonumentDebugTracker.recordDecision("reject.lake_support");
            MegaLakeMonumentDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStartNanos);
            MegaLakeMonumentDebugTracker.maybeDumpSummary("lake support reject");
            return;
        }

        long previewStartNanos = System.nanoTime();
        // The preview is built for the expanded lake; an empty result places nothing here.
        Optional<MegaLakeMonumentAssembler.MonumentPreview> preview = MegaLakeMonumentAssembler.previewMonument(context, lake.center(), lake.radius(), lake.depth());
        MegaLakeMonumentDebugTracker.recordTiming("preview", System.nanoTime() - previewStartNanos);
        if (preview.isEmpty()) {
            MegaLakeMonumentDebugTracker.recordDecision("reject.preview_empty");
            MegaLakeMonumentDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStartNanos);
            MegaLakeMonumentDebugTracker.maybeDumpSummary("preview empty");
            return;
        }

        BoundingBox boundingBox = preview.get().boundingBox();
        // This check needs the preview's bounding box, so it can only run once a preview exists.
        if (!this.hasEnoughSupport(context, lake.center(), boundingBox)) {
            MegaLakeMonumentDebugTracker.recordDecision("reject.support");
            MegaLakeMonumentDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStartNanos);
            MegaLakeMonumentDebugTracker.maybeDumpSummary("support reject");
            return;
        }

        // The lake piece is added before the monument pieces, so it comes first in the builder.
        builder.addPiece(new MonumentLakePiece(lake.center(), lake.radius(), lake.depth(), context.random(), lake.biome()));
        preview.get().pieces().pieces().forEach(builder::addPiece);
        MegaLakeMonumentDebugTracker.recordDecision("success");
        MegaLakeMonumentDebugTracker.recordDecision("success.pieces_" + preview.get().pieces().pieces().size());
        MegaLakeMonumentDebugTracker.recordTotalAttemptNanos(System.nanoTime() - attemptStartNanos);
        MegaLakeMonumentDebugTracker.maybeDumpSummary("success");
    }

    /**
     * Keeps the centre and biome and grows radius by 20 and depth by 8, so a lake of radius 60 and
     * depth 20 becomes 80 and 28.
     */
    private MegaLakeStructure.GeneratedLake expandLakeForMonument(MegaLakeStructure.GeneratedLake sampledLake) {
        return new MegaLakeStructure.GeneratedLake(
            sampledLake.center(),
            sampledLake.radius() + MONUMENT_LAKE_RADIUS_BONUS,
            sampledLake.depth() + MONUMENT_LAKE_DEPTH_BONUS,
            sampledLake.biome()
        );
    }

    /**
     * Limits the search to the MEGALAKE biome and records whether any point in this chunk matched.
     */
    private Optional<MegaLakeStructure.GeneratedLake> createMonumentLake(Structure.GenerationContext context) {
        Optional<MegaLakeStructure.GeneratedLake> sampledLake = MegaLakeStructure.sampleLakeFromBestSurface(
            context,
            MIN_RADIUS,
            MAX_RADIUS,
            MIN_DEPTH,
            MAX_DEPTH,
            ModBiomes.MEGALAKE
        );
        if (sampledLake.isPresent()) {
            MegaLakeMonumentDebugTracker.recordDecision("sample.local_chunk_match");
        } else {
            MegaLakeMonumentDebugTracker.recordDecision("sample.empty.local_chunk");
        }
        return sampledLake;
    }

    /**
     * Rejects sites where the ground under the lake is missing or far from the centre's height. It
     * makes two passes, a 12-block grid clipped to a circle and then 16 rim points, and records
     * the reason for each rejection.
     */
    private boolean hasEnoughLakeFootprintSupport(Structure.GenerationContext context, BlockPos center, float radius) {
        int minLakeY = context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET;
        int sampleCount = 0;
        int validSurfaceCount = 0;
        int centeredCount = 0;
        // Shrinks the circle by 6 but never below 12: radius 52 gives 46, and radius 15 gives 12.
        double effectiveRadius = Math.max(12.0D, radius - 6.0D);
        double effectiveRadiusSq = effectiveRadius * effectiveRadius;

        // The grid starts at the floored left edge and steps by 12 while within the right edge.
        // Square corners outside the circle are skipped before any height lookup and do not count
        // as samples.
        for (int x = (int) Math.floor(center.getX() - effectiveRadius); x <= center.getX() + effectiveRadius; x += LAKE_SAMPLE_STEP) {
            for (int z = (int) Math.floor(center.getZ() - effectiveRadius); z <= center.getZ() + effectiveRadius; z += LAKE_SAMPLE_STEP) {
                double dx = x - center.getX();
                double dz = z - center.getZ();
                if (dx * dx + dz * dz > effectiveRadiusSq) {
                    continue;
                }

                sampleCount++;
                int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.WORLD_SURFACE_WG,
                    context.heightAccessor(),
                    context.randomState()
                );
                // Too-low surfaces count against the valid ratio but are left out of the centred
                // ratio.
                if (surfaceY <= minLakeY) {
                    continue;
                }

                validSurfaceCount++;
                if (Math.abs(surfaceY - center.getY()) <= LAKE_MAX_CENTER_DELTA) {
                    centeredCount++;
                }
            }
        }

        // A zero count here would divide by zero below.
        if (sampleCount == 0 || validSurfaceCount == 0) {
            MegaLakeMonumentDebugTracker.recordDecision("lake_support.empty");
            return false;
        }

        // The valid ratio is taken over all samples, the centred ratio over valid ones only: 50
        // samples need 39 valid (0.78), and of those 39, at least 29 must lie within 10 blocks of
        // the centre Y, since 28 / 39 is just under 0.72.
        double validRatio = (double) validSurfaceCount / sampleCount;
        double centeredRatio = (double) centeredCount / validSurfaceCount;
        if (validRatio < LAKE_MIN_VALID_RATIO) {
            MegaLakeMonumentDebugTracker.recordDecision("lake_support.valid_ratio");
            return false;
        }
        if (centeredRatio < LAKE_MIN_SUPPORT_RATIO) {
            MegaLakeMonumentDebugTracker.recordDecision("lake_support.center_ratio");
            return false;
        }

        int perimeterPasses = 0;
        for (int point = 0; point < LAKE_PERIMETER_POINTS; point++) {
            // Points are 22.5 degrees apart at the shrunken radius, rounded to whole blocks; at
            // radius 46, point 0 is (cx + 46, cz) and point 4 is (cx, cz + 46).
            double angle = (Math.PI * 2.0D * point) / LAKE_PERIMETER_POINTS;
            int sampleX = center.getX() + (int) Math.round(Math.cos(angle) * effectiveRadius);
            int sampleZ = center.getZ() + (int) Math.round(Math.sin(angle) * effectiveRadius);
            int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                sampleX,
                sampleZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState()
            );
            // A too-low rim point simply fails to count as a pass.
            if (surfaceY <= minLakeY) {
                continue;
            }
            if (Math.abs(surfaceY - center.getY()) <= LAKE_MAX_CENTER_DELTA) {
                perimeterPasses++;
            }
        }

        // Divides by all 16 points, so at least 12 must pass.
        if (perimeterPasses / (double) LAKE_PERIMETER_POINTS < LAKE_PERIMETER_MIN_RATIO) {
            MegaLakeMonumentDebugTracker.recordDecision("lake_support.perimeter");
            return false;
        }
        MegaLakeMonumentDebugTracker.recordDecision("lake_support.pass");
        return true;
    }

    /**
     * Samples the ground under the preview's bounding box on an 8-block grid. Valid samples must
     * exist and span at most 36 blocks in height. They must make up 45% of all samples, and 68% of
     * them must lie within 14 blocks of the centre Y.
     */
    private boolean hasEnoughSupport(Structure.GenerationContext context, BlockPos center, BoundingBox boundingBox) {
        int minLakeY = context.heightAccessor().getMinY() + MIN_VALID_HEIGHT_OFFSET;
        int sampleCount = 0;
        int validSampleCount = 0;
        int centeredSampleCount = 0;
        int minSurfaceY = Integer.MAX_VALUE;
        int maxSurfaceY = Integer.MIN_VALUE;
        // Insets each side by 10 blocks; when maxX - minX or maxZ - minZ is under 20, the inset
        // leaves no range and the full box is sampled instead.
        int minX = boundingBox.minX() + SUPPORT_INSET;
        int maxX = boundingBox.maxX() - SUPPORT_INSET;
        int minZ = boundingBox.minZ() + SUPPORT_INSET;
        int maxZ = boundingBox.maxZ() - SUPPORT_INSET;
        if (minX > maxX || minZ > maxZ) {
            minX = boundingBox.minX();
            maxX = boundingBox.maxX();
            minZ = boundingBox.minZ();
            maxZ = boundingBox.maxZ();
        }

        for (int x = minX; x <= maxX; x += SUPPORT_SAMPLE_STEP) {
            for (int z = minZ; z <= maxZ; z += SUPPORT_SAMPLE_STEP) {
                sampleCount++;
                int surfaceY = context.chunkGenerator().getFirstOccupiedHeight(
                    x,
                    z,
                    Heightmap.Types.WORLD_SURFACE_WG,
                    context.heightAccessor(),
                    context.randomState()
                );
                if (surfaceY <= minLakeY) {
                    continue;
                }

                validSampleCount++;
                // Min and max track valid samples only, so a too-low sample cannot widen the span.
                minSurfaceY = Math.min(minSurfaceY, surfaceY);
                maxSurfaceY = Math.max(maxSurfaceY, surfaceY);
                if (Math.abs(surfaceY - center.getY()) <= MAX_CENTER_DELTA) {
                    centeredSampleCount++;
                }
            }
        }

        if (sampleCount == 0 || validSampleCount == 0) {
            MegaLakeMonumentDebugTracker.recordDecision("support.empty");
            return false;
        }
        // The span test runs before the ratios: surfaces at 60 and 100 differ by 40 and reject
        // however many samples pass.
        if (maxSurfaceY - minSurfaceY > MAX_SURFACE_SPAN) {
            MegaLakeMonumentDebugTracker.recordDecision("support.span");
            return false;
        }

        double validRatio = (double) validSampleCount / sampleCount;
        double centeredRatio = (double) centeredSampleCount / validSampleCount;
        if (validRatio < MIN_VALID_RATIO) {
            MegaLakeMonumentDebugTracker.recordDecision("support.valid_ratio");
            return false;
        }
        if (centeredRatio < MIN_SUPPORT_RATIO) {
            MegaLakeMonumentDebugTracker.recordDecision("support.center_ratio");
            return false;
        }
        MegaLakeMonumentDebugTracker.recordDecision("support.pass");
        return true;
    }

}
