/*
 * Decides whether a monument fits in a given lake and, if it does, wraps the monument piece in its
 * own pieces container together with its bounding box. The order of steps is fixed: size
 * eligibility, piece creation centered on the lake, a height and footprint check, then packaging.
 * Rejections in the fit check and successes are recorded as string keys with the debug tracker.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.util.MegaLakeMonumentDebugTracker;
import de.zalvilio.worldgen.structure.piece.MegaLakeMonumentPiece;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public final class MegaLakeMonumentAssembler {
    /**
     * Lakes narrower than this radius or shallower than MIN_MONUMENT_DEPTH get no monument.
     */
    private static final float MIN_MONUMENT_RADIUS = 64.0F;
    private static final float MIN_MONUMENT_DEPTH = 23.0F;
    /**
     * The blocks by which the lake radius is shrunk before the footprint check.
     */
    private static final int MONUMENT_EDGE_BUFFER = 12;
    /**
     * The monument's top may rise at most this far above the lake center's Y.
     */
    private static final int MAX_SURFACE_RISE = 72;
    private static final int MONUMENT_TOP_OFFSET_FROM_LAKE_SURFACE = 6;

    private MegaLakeMonumentAssembler() {
    }

    public static Optional<MonumentPreview> previewMonument(
            Structure.GenerationContext context,
            BlockPos lakeCenter,
            float lakeRadius,
            float lakeDepth) {
        // The size check runs before any piece is built; it records nothing.
        if (!isEligible(lakeRadius, lakeDepth)) {
            return Optional.empty();
        }

        StructurePiece monumentPiece = createMonumentPiece(context, lakeCenter, lakeRadius, lakeDepth);
        BoundingBox monumentBox = monumentPiece.getBoundingBox();

        if (!fitsLake(monumentBox, lakeCenter, lakeRadius)) {
            MegaLakeMonumentDebugTracker.recordDecision("preview.fit_failed");
            return Optional.empty();
        }

        StructurePiecesBuilder monumentBuilder = new StructurePiecesBuilder();
        monumentBuilder.addPiece(monumentPiece);

        PiecesContainer pieces = monumentBuilder.build();
        MegaLakeMonumentDebugTracker.recordDecision("preview.success");

        return Optional.of(new MonumentPreview(pieces, monumentBox));
    }

    private static boolean isEligible(float lakeRadius, float lakeDepth) {
        return lakeRadius >= MIN_MONUMENT_RADIUS && lakeDepth >= MIN_MONUMENT_DEPTH;
    }

    private static StructurePiece createMonumentPiece(
            Structure.GenerationContext context,
            BlockPos lakeCenter,
            float lakeRadius,
            float lakeDepth) {
        // Shift the start corner so the monument is centered on the lake
        int startX = lakeCenter.getX() - 29;
        int startZ = lakeCenter.getZ() - 29;
        // The top target is 6 blocks above the lake center's Y.
        int targetTopY = lakeCenter.getY() + MONUMENT_TOP_OFFSET_FROM_LAKE_SURFACE;

        return new MegaLakeMonumentPiece(
                context.structureTemplateManager(),
                startX,
                startZ,
                targetTopY,
                lakeCenter.getX(),
                lakeCenter.getZ(),
                lakeRadius,
                lakeDepth,
                lakeCenter.getY());
    }

    /**
     * Checks height first, then whether nine sample points of the footprint lie within the shrunk
     * radius. For example, a radius of 80 allows 68, or 4624 squared: a corner 40,40 away gives
     * 3200 and passes, while 50,50 gives 5000 and fails.
     */
    private static boolean fitsLake(BoundingBox monumentBox, BlockPos lakeCenter, float lakeRadius) {
        if (monumentBox.maxY() > lakeCenter.getY() + MAX_SURFACE_RISE) {
            MegaLakeMonumentDebugTracker.recordDecision("fit.height");
            return false;
        }

        // Clamped at 0 so a radius under 12 cannot become negative; any sample off the center then
        // fails.
        double allowedRadius = Math.max(0.0D, lakeRadius - MONUMENT_EDGE_BUFFER);
        double allowedRadiusSquared = allowedRadius * allowedRadius;
        int centerX = lakeCenter.getX();
        int centerZ = lakeCenter.getZ();
        // The shift halves the sum and rounds toward negative infinity, negative coordinates
        // included.
        int midX = (monumentBox.minX() + monumentBox.maxX()) >> 1;
        int midZ = (monumentBox.minZ() + monumentBox.maxZ()) >> 1;

        // Center, edge midpoints and corners of the footprint must all lie inside the lake
        int[][] requiredSamples = {
                { midX, midZ },
                { monumentBox.minX(), midZ },
                { monumentBox.maxX(), midZ },
                { midX, monumentBox.minZ() },
                { midX, monumentBox.maxZ() },
                { monumentBox.minX(), monumentBox.minZ() },
                { monumentBox.minX(), monumentBox.maxZ() },
                { monumentBox.maxX(), monumentBox.minZ() },
                { monumentBox.maxX(), monumentBox.maxZ() }
        };

        for (int[] sample : requiredSamples) {
            double dx = sample[0] - centerX;
            double dz = sample[1] - centerZ;

            if (dx * dx + dz * dz > allowedRadiusSquared) {
                MegaLakeMonumentDebugTracker.recordDecision("fit.radius");
                return false;
            }
        }

        return true;
    }

    /**
     * Holds the built container together with the box the fit check accepted.
     */
    public record MonumentPreview(PiecesContainer pieces, BoundingBox boundingBox) {
    }
}
