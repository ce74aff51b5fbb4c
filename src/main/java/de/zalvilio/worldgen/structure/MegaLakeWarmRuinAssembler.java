/*
 * Plans a ruin of template pieces on a lake floor before anything is placed. previewRuin puts one
 * large centerpiece at the lake center, possibly one more large piece, then a ring of small
 * satellites. Each candidate is built by createPiece, then dropped if fitsLake finds part of its
 * footprint outside the allowed circle or intersectsAny finds it touching an accepted box.
 * Accepted boxes are kept in a list and folded into one overall bounding box. All choices draw
 * from the context's single RandomSource, so the order of draws fixes the layout.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.worldgen.structure.piece.MegaLakeWarmRuinPiece;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public final class MegaLakeWarmRuinAssembler {
    /**
     * Lakes narrower or shallower than these limits get no ruin at all.
     */
    private static final float MIN_RUIN_RADIUS = 40.0F;
    private static final float MIN_RUIN_DEPTH = 12.0F;
    /**
     * Subtracted from the lake radius in fitsLake so pieces stay clear of the shore.
     */
    private static final int HORIZONTAL_MARGIN = 6;
    /**
     * Horizontal gap, in blocks, that intersectsAny demands between pieces; Y is not padded.
     */
    private static final int PIECE_PADDING = 2;
    /**
     * Bounds for the satellite count derived from the lake radius.
     */
    private static final int MIN_SATELLITES = 4;
    private static final int MAX_SATELLITES = 7;
    /**
     * Satellite distance range from the lake center; the upper end is further capped at 45% of the
     * radius.
     */
    private static final float SATELLITE_MIN_DISTANCE = 10.0F;
    private static final float SATELLITE_MAX_DISTANCE = 24.0F;

    private MegaLakeWarmRuinAssembler() {
    }

    public static Optional<RuinPreview> previewRuin(
            Structure.GenerationContext context,
            BlockPos lakeCenter,
            float lakeRadius,
            float lakeDepth
    ) {
        if (lakeRadius < MIN_RUIN_RADIUS || lakeDepth < MIN_RUIN_DEPTH) {
            return Optional.empty();
        }

        RandomSource random = context.random();
        // Shared floor level that every piece is jittered around, e.g. center Y 62 and depth 16
        // give floor(46) + 2 = 48.
        int targetBaseY = Mth.floor(lakeCenter.getY() - lakeDepth) + 2;

        StructurePiecesBuilder ruinBuilder = new StructurePiecesBuilder();
        List<BoundingBox> acceptedBoxes = new ArrayList<>();
        // Start at the extremes so the first min/max adopts the centerpiece's box; the centerpiece
        // is always added before any return with a result, so the final box is never inverted.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        // The centerpiece's base Y is jittered by -1 to +1 around targetBaseY.
        MegaLakeWarmRuinPiece centerpiece = createPiece(
                context,
                MegaLakeWarmRuinPiece.randomBigTemplate(random),
                lakeCenter,
                targetBaseY + random.nextInt(3) - 1
        );
        BoundingBox centerpieceBox = centerpiece.getBoundingBox();
        // Unlike later pieces, which are just skipped, a centerpiece that does not fit abandons
        // the whole ruin.
        if (!fitsLake(centerpieceBox, lakeCenter, lakeRadius)) {
            return Optional.empty();
        }

        ruinBuilder.addPiece(centerpiece);
        acceptedBoxes.add(centerpieceBox);
        minX = Math.min(minX, centerpieceBox.minX());
        minY = Math.min(minY, centerpieceBox.minY());
        minZ = Math.min(minZ, centerpieceBox.minZ());
        maxX = Math.max(maxX, centerpieceBox.maxX());
        maxY = Math.max(maxY, centerpieceBox.maxY());
        maxZ = Math.max(maxZ, centerpieceBox.maxZ());

        // Only lakes of radius 64 or more get a second large piece, so this loop runs at most
        // once.
        int extraLargePieces = lakeRadius >= 64.0F ? 1 : 0;
        float baseAngle = random.nextFloat() * Mth.TWO_PI;
        for (int i = 0; i < extraLargePieces; ++i) {
            // With i = 0 the extra piece sits a quarter turn from baseAngle, leaving the satellite
            // ring's start angle to the other side.
            float angle = baseAngle + Mth.TWO_PI * (0.25F + 0.5F * i);
            // E.g. radius 64 gives min(21.76, 18) = 18 blocks out; the Y jitter below spans -2 to
            // +1.
            float distance = Math.min(lakeRadius * 0.34F, 18.0F);
            BlockPos offsetCenter = offsetFrom(lakeCenter, angle, distance);
            MegaLakeWarmRuinPiece piece = createPiece(
                    context,
                    MegaLakeWarmRuinPiece.randomBigTemplate(random),
                    offsetCenter,
                    targetBaseY + random.nextInt(4) - 2
            );
            BoundingBox box = piece.getBoundingBox();
            // A rejected candidate has still consumed its random draws, so later pieces are
            // unaffected in number of draws.
            if (!fitsLake(box, lakeCenter, lakeRadius) || intersectsAny(box, acceptedBoxes)) {
                continue;
            }

            ruinBuilder.addPiece(piece);
            acceptedBoxes.add(box);
            minX = Math.min(minX, box.minX());
            minY = Math.min(minY, box.minY());
            minZ = Math.min(minZ, box.minZ());
            maxX = Math.max(maxX, box.maxX());
            maxY = Math.max(maxY, box.maxY());
            maxZ = Math.max(maxZ, box.maxZ());
        }

        // Small satellite pieces spread around the lake center
        int satelliteCount = Mth.clamp(MIN_SATELLITES + Mth.floor((lakeRadius - 48.0F) / 6.0F), MIN_SATELLITES, MAX_SATELLITES);
        // Satellite count = 4 + floor((radius - 48) / 6), clamped to 4..7: radius 48 gives 4,
        // radius 66 gives 7, radius 78 would give 9 and is clamped to 7, radius 40 gives 2 and is
        // raised to 4.
        for (int i = 0; i < satelliteCount; ++i) {
            // Satellites are spaced evenly around the circle from baseAngle, each nudged by up to
            // ±0.325 radians.
            float angle = baseAngle + (float) i / satelliteCount * Mth.TWO_PI + (random.nextFloat() - 0.5F) * 0.65F;
            // E.g. radius 40 gives min(24, 18) = 18 and radius 48 gives 21.6; since the radius is
            // at least 40 here, this never drops below the 10-block minimum.
            float maxDistance = Math.min(SATELLITE_MAX_DISTANCE, lakeRadius * 0.45F);
            float distance = Mth.lerp(
                    random.nextFloat(),
                    SATELLITE_MIN_DISTANCE,
                    maxDistance
            );
            BlockPos offsetCenter = offsetFrom(lakeCenter, angle, distance);
            // Satellite base Y jitter spans -2 to +2.
            MegaLakeWarmRuinPiece piece = createPiece(
                    context,
                    MegaLakeWarmRuinPiece.randomSmallTemplate(random),
                    offsetCenter,
                    targetBaseY + random.nextInt(5) - 2
            );
            BoundingBox box = piece.getBoundingBox();
            if (!fitsLake(box, lakeCenter, lakeRadius) || intersectsAny(box, acceptedBoxes)) {
                continue;
            }

            ruinBuilder.addPiece(piece);
            acceptedBoxes.add(box);
            minX = Math.min(minX, box.minX());
            minY = Math.min(minY, box.minY());
            minZ = Math.min(minZ, box.minZ());
            maxX = Math.max(maxX, box.maxX());
            maxY = Math.max(maxY, box.maxY());
            maxZ = Math.max(maxZ, box.maxZ());
        }

        // At least three accepted pieces, the centerpiece included, are needed for a ruin.
        if (acceptedBoxes.size() < 3) {
            return Optional.empty();
        }

        // pieceCount equals the number of accepted boxes, and the box is the union of all of them.
        return Optional.of(new RuinPreview(
                ruinBuilder.build(),
                new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ),
                acceptedBoxes.size()
        ));
    }

    /**
     * Builds a piece with a rotation drawn from the context random, then applies centerOn and then
     * alignBaseY, so the bounding box read by the caller reflects the final position.
     */
    private static MegaLakeWarmRuinPiece createPiece(
            Structure.GenerationContext context,
            Identifier template,
            BlockPos center,
            int targetBaseY
    ) {
        MegaLakeWarmRuinPiece piece = new MegaLakeWarmRuinPiece(
                context.structureTemplateManager(),
                template,
                center,
                Rotation.getRandom(context.random())
        );
        piece.centerOn(center);
        piece.alignBaseY(targetBaseY);
        return piece;
    }

    /**
     * Converts a polar offset into a block position at the origin's Y; flooring rounds negative
     * offsets away from zero, e.g. -3.2 becomes -4.
     */
    private static BlockPos offsetFrom(BlockPos origin, float angle, float distance) {
        int x = origin.getX() + Mth.floor(Mth.cos(angle) * distance);
        int z = origin.getZ() + Mth.floor(Mth.sin(angle) * distance);
        return new BlockPos(x, origin.getY(), z);
    }

    /**
     * Widens only the candidate, by PIECE_PADDING on X and Z, so boxes that come within that many
     * blocks horizontally count as colliding when their Y ranges also overlap.
     */
    private static boolean intersectsAny(BoundingBox candidate, List<BoundingBox> existing) {
        BoundingBox padded = new BoundingBox(
                candidate.minX() - PIECE_PADDING,
                candidate.minY(),
                candidate.minZ() - PIECE_PADDING,
                candidate.maxX() + PIECE_PADDING,
                candidate.maxY(),
                candidate.maxZ() + PIECE_PADDING
        );
        for (BoundingBox box : existing) {
            if (padded.intersects(box)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires all nine sample points of the footprint to lie within the allowed circle; the
     * allowed radius is at least 20, e.g. radius 48 gives 42.
     */
    private static boolean fitsLake(BoundingBox ruinBox, BlockPos lakeCenter, float lakeRadius) {
        double allowedRadius = Math.max(20.0D, lakeRadius - HORIZONTAL_MARGIN);
        double allowedRadiusSquared = allowedRadius * allowedRadius;

        int centerX = lakeCenter.getX();
        int centerZ = lakeCenter.getZ();
        // The arithmetic shift floors the midpoint, e.g. (-5 + 0) >> 1 is -3.
        int midX = (ruinBox.minX() + ruinBox.maxX()) >> 1;
        int midZ = (ruinBox.minZ() + ruinBox.maxZ()) >> 1;

        // Center, four edge midpoints and four corners; corners are usually the first to fall
        // outside the circle.
        int[][] requiredSamples = new int[][]{
                {midX, midZ},
                {ruinBox.minX(), midZ},
                {ruinBox.maxX(), midZ},
                {midX, ruinBox.minZ()},
                {midX, ruinBox.maxZ()},
                {ruinBox.minX(), ruinBox.minZ()},
                {ruinBox.minX(), ruinBox.maxZ()},
                {ruinBox.maxX(), ruinBox.minZ()},
                {ruinBox.maxX(), ruinBox.maxZ()}
        };

        for (int[] sample : requiredSamples) {
            double dx = sample[0] - centerX;
            double dz = sample[1] - centerZ;
            // A point exactly on the circle still counts as inside.
            if (dx * dx + dz * dz > allowedRadiusSquared) {
                return false;
            }
        }

        return true;
    }

    /**
     * Bundles the accepted pieces, their combined bounding box and how many were accepted.
     */
    public record RuinPreview(PiecesContainer pieces, BoundingBox boundingBox, int pieceCount) {
    }
}
