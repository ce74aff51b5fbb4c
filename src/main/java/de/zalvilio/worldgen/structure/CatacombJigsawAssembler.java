/*
 * Builds a jigsaw structure breadth-first from a start pool. It picks a start element with a
 * random rotation, seats it at startPos, then takes pieces from a FIFO queue and tries each of
 * their jigsaw connectors against weighted candidates from the target pool, falling back to that
 * pool's fallback. A BoxOctree limits placement to a box around the start piece and rejects
 * overlaps; each queued Entry carries the octree its children must respect. Expansion stops when
 * the queue empties or maxPieces is reached. All pieces are then shifted horizontally so the start
 * piece is centred on startPos, and the result reports piece count, room count and any failure
 * reason.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Pair;

import de.zalvilio.util.BoxOctree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static helpers; the private constructor blocks instances.
 */
final class CatacombJigsawAssembler {
    private CatacombJigsawAssembler() {
    }

    /**
     * Returns a failure result for an empty start pool, an empty start element, an empty builder
     * or a structure whose top exceeds the level's max Y; otherwise a success holding every placed
     * piece.
     */
    static AssemblyResult assemble(Structure.GenerationContext context, Holder<StructureTemplatePool> startPoolHolder,
                                   int maxDepth, int maxPieces, BlockPos startPos, int maxDistanceFromCenter,
                                   LiquidSettings liquidSettings) {
        // The zero seed is replaced right away, so the layout depends only on the world seed and
        // chunk coordinates and repeats for the same chunk.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureSeed(context.seed(), context.chunkPos().x(), context.chunkPos().z());

        StructureTemplatePool startPool = startPoolHolder.value();
        // Checked before getRandomTemplate so the draw is never made on a pool with no entries.
        if (startPool.size() == 0) {
            return AssemblyResult.failure("empty_start_pool", 0, 0);
        }

        StructurePoolElement startBlueprint = startPool.getRandomTemplate(random);
        if (startBlueprint == EmptyPoolElement.INSTANCE) {
            return AssemblyResult.failure("empty_start_piece", 0, 0);
        }

        Rotation rotation = Rotation.getRandom(random);
        PoolElementStructurePiece startPiece = new PoolElementStructurePiece(context.structureTemplateManager(), startBlueprint, startPos,
                startBlueprint.getGroundLevelDelta(), rotation, startBlueprint.getBoundingBox(context.structureTemplateManager(), startPos, rotation),
                liquidSettings);
        BoundingBox startBoundingBox = startPiece.getBoundingBox();
        // Midpoint via arithmetic shift, which floors: minX 10 and maxX 25 give 35 >> 1 = 17, and
        // -5 with -2 gives -7 >> 1 = -4.
        int startCenterX = (startBoundingBox.minX() + startBoundingBox.maxX()) >> 1;
        int startCenterZ = (startBoundingBox.minZ() + startBoundingBox.maxZ()) >> 1;
        // Moves the piece so minY plus its ground delta lands on startPos Y: minY 64, delta 1,
        // start Y 60 give yAdjustment 65 and a move of -5, so the new minY is 59 and 59 + 1 = 60.
        int yAdjustment = startBoundingBox.minY() + startPiece.getGroundLevelDelta();
        startPiece.move(0, startPos.getY() - yAdjustment, 0);
        // Re-read because the move changed the piece's box.
        startBoundingBox = startPiece.getBoundingBox();

        Registry<StructureTemplatePool> poolRegistry = context.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        List<PoolElementStructurePiece> pieces = new ArrayList<>();
        pieces.add(startPiece);
        int roomCount = 1;
        // Horizontal limit is maxDistanceFromCenter each way around the start centre, +1 so the
        // maximum block is included; vertically it reaches 40 more below and 120 more above. With
        // distance 80 and start Y 0, Y spans -120 to 200.
        AABB maxBounds = new AABB(startCenterX - maxDistanceFromCenter, startPos.getY() - (maxDistanceFromCenter + 40), startCenterZ - maxDistanceFromCenter,
                startCenterX + maxDistanceFromCenter + 1, startPos.getY() + (maxDistanceFromCenter + 120), startCenterZ + maxDistanceFromCenter + 1);
        BoxOctree structureBounds = new BoxOctree(maxBounds);
        // The start piece is registered first so no child can overlap it.
        structureBounds.addBox(AABB.of(startBoundingBox));
        Deque<Entry> queue = new ArrayDeque<>();
        queue.addLast(new Entry(startPiece, structureBounds, 0));

        // The piece cap is checked here and again before each candidate, because one entry can add
        // several children.
        while (!queue.isEmpty() && pieces.size() < maxPieces) {
            Entry entry = queue.removeFirst();
            // roomCount starts at 1, so the start piece is always counted whatever its pool.
            roomCount += generateChildren(entry, maxDepth, maxPieces, poolRegistry, context, random, pieces, queue, liquidSettings);
        }

        // Runs only after all placement, since the octrees hold the unshifted boxes.
        centerAllPieces(startPos, pieces);
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        pieces.forEach(builder::addPiece);
        if (builder.isEmpty()) {
            return AssemblyResult.failure("empty_builder", pieces.size(), roomCount);
        }
        if (builder.getBoundingBox().maxY() > context.heightAccessor().getMaxY()) {
            return AssemblyResult.failure("bounds_too_high", pieces.size(), roomCount);
        }
        return AssemblyResult.success(builder, pieces.size(), roomCount);
    }

    /**
     * Walks the entry's connectors in shuffled order and returns how many children placed from
     * room pools.
     */
    private static int generateChildren(Entry entry, int maxDepth, int maxPieces, Registry<StructureTemplatePool> poolRegistry, Structure.GenerationContext context,
                                        RandomSource random, List<PoolElementStructurePiece> pieces, Deque<Entry> queue, LiquidSettings liquidSettings) {
        PoolElementStructurePiece piece = entry.piece();
        BoundingBox pieceBoundingBox = piece.getBoundingBox();
        BoxOctree structureBounds = entry.structureBounds();
        // Created on first need, then shared by every connector of this piece that points back
        // into the piece.
        BoxOctree pieceInteriorBounds = null;
        int roomsAdded = 0;

        List<StructureTemplate.JigsawBlockInfo> jigsawBlocks =
                piece.getElement().getShuffledJigsawBlocks(context.structureTemplateManager(), piece.getPosition(), piece.getRotation(), random);
        for (StructureTemplate.JigsawBlockInfo jigsawBlock : jigsawBlocks) {
            // A connector naming a pool absent from the registry is skipped.
            Optional<StructureTemplatePool> poolOptional = poolRegistry.getOptional(jigsawBlock.pool());
            if (poolOptional.isEmpty()) {
                continue;
            }

            StructureTemplatePool pool = poolOptional.get();
            boolean countsAsRoom = isRoomPool(jigsawBlock.pool());
            // The block in front of the connector, where a child's matching connector must sit.
            BlockPos connectionTargetPos = jigsawBlock.info().pos().relative(JigsawBlock.getFrontFacing(jigsawBlock.info().state()));
            BoxOctree boundsToUse = structureBounds;
            // A target inside the parent's own box would fail the shared octree's withinAnyBox
            // test, so a fresh octree bounded by the parent box is used instead.
            if (pieceBoundingBox.isInside(connectionTargetPos)) {
                if (pieceInteriorBounds == null) {
                    pieceInteriorBounds = new BoxOctree(AABB.of(pieceBoundingBox));
                }
                boundsToUse = pieceInteriorBounds;
            }

            PlacementResult result = PlacementResult.notPlaced();
            // At maxDepth the main pool is skipped and only the fallback is tried: with maxDepth
            // 3, entries at depth 3 go straight to the fallback.
            if (entry.depth() < maxDepth) {
                // Copied because the candidate list is consumed by removals while drawing.
                result = tryPlaceFromPool(new ArrayList<>(pool.getTemplates()), piece, entry.depth(), maxPieces, countsAsRoom,
                        jigsawBlock, connectionTargetPos, boundsToUse, context, random, pieces, queue, liquidSettings);
            }
            if (!result.placed()) {
                // Also reached when the main pool drew its empty element or found no fit.
                StructureTemplatePool fallback = pool.getFallback().value();
                result = tryPlaceFromPool(new ArrayList<>(fallback.getTemplates()), piece, entry.depth(), maxPieces, countsAsRoom,
                        jigsawBlock, connectionTargetPos, boundsToUse, context, random, pieces, queue, liquidSettings);
            }
            if (result.roomPlaced()) {
                roomsAdded++;
            }
        }
        return roomsAdded;
    }

    /**
     * Draws candidates by weight without replacement, tries each in four shuffled rotations
     * against every connector that matches, and commits the first one that fits.
     */
    private static PlacementResult tryPlaceFromPool(List<Pair<StructurePoolElement, Integer>> candidates, PoolElementStructurePiece parentPiece, int depth,
                                                    int maxPieces, boolean countsAsRoom, StructureTemplate.JigsawBlockInfo parentJigsaw, BlockPos connectionTargetPos,
                                                    BoxOctree structureBounds, Structure.GenerationContext context, RandomSource random,
                                                    List<PoolElementStructurePiece> pieces, Deque<Entry> queue, LiquidSettings liquidSettings) {
        BoundingBox parentBoundingBox = parentPiece.getBoundingBox();
        int parentMinY = parentBoundingBox.minY();
        BlockPos parentJigsawPos = parentJigsaw.info().pos();
        int parentJigsawRelativeY = parentJigsawPos.getY() - parentMinY;
        StructureTemplatePool.Projection parentProjection = parentPiece.getElement().getProjection();
        int parentGroundLevelDelta = parentPiece.getGroundLevelDelta();

        // The target must lie inside the octree's boundary and outside every box already placed
        // there.
        if (!structureBounds.boundaryContains(connectionTargetPos) || structureBounds.withinAnyBox(connectionTargetPos)) {
            return PlacementResult.notPlaced();
        }

        while (!candidates.isEmpty()) {
            if (pieces.size() >= maxPieces) {
                return PlacementResult.notPlaced();
            }

            Pair<StructurePoolElement, Integer> candidatePair = removeRandomWeightedCandidate(candidates, random);
            StructurePoolElement candidatePiece = candidatePair.getFirst();
            // Drawing the empty element ends this attempt at once, even if other candidates
            // remain.
            if (candidatePiece == EmptyPoolElement.INSTANCE) {
                return PlacementResult.notPlaced();
            }

            StructureTemplatePool.Projection candidateProjection = candidatePiece.getProjection();
            for (Rotation candidateRotation : Rotation.getShuffled(random)) {
                List<StructureTemplate.JigsawBlockInfo> candidateJigsaws =
                        candidatePiece.getShuffledJigsawBlocks(context.structureTemplateManager(), BlockPos.ZERO, candidateRotation, random);
                for (StructureTemplate.JigsawBlockInfo candidateJigsaw : candidateJigsaws) {
                    if (!canJigsawsAttach(parentJigsaw, candidateJigsaw)) {
                        continue;
                    }

                    BlockPos candidateJigsawPos = candidateJigsaw.info().pos();
                    // Puts the candidate's connector on the target: target (100, 64, 50) minus
                    // offset (3, 0, 7) gives base (97, 64, 43).
                    BlockPos candidateBasePos = new BlockPos(connectionTargetPos.getX() - candidateJigsawPos.getX(),
                            connectionTargetPos.getY() - candidateJigsawPos.getY(), connectionTargetPos.getZ() - candidateJigsawPos.getZ());
                    BoundingBox candidateBoundingBox = candidatePiece.getBoundingBox(context.structureTemplateManager(), candidateBasePos, candidateRotation);
                    // Parent connector 2 above parent minY, facing sideways (step 0), with
                    // candidate connector at y 1 gives offset 1, so the candidate's minY is
                    // parentMinY + 1; a connector facing up adds 1 more.
                    int candidateJigsawYOffset = parentJigsawRelativeY - candidateJigsawPos.getY()
                            + JigsawBlock.getFrontFacing(parentJigsaw.info().state()).getStepY();
                    int adjustedCandidateMinY = parentMinY + candidateJigsawYOffset;
                    int pieceYOffset = adjustedCandidateMinY - candidateBoundingBox.minY();
                    BoundingBox adjustedBoundingBox = candidateBoundingBox.moved(0, pieceYOffset, 0);
                    BlockPos adjustedCandidatePos = candidateBasePos.offset(0, pieceYOffset, 0);
                    AABB candidateBox = AABB.of(adjustedBoundingBox);
                    // Shrunk by a quarter block so boxes that only share a face with neighbours
                    // are not counted as intersecting.
                    AABB collisionBox = candidateBox.deflate(0.25);

                    if (!structureBounds.withinBoundsButNotIntersectingChildren(collisionBox)) {
                        continue;
                    }

                    // The full, unshrunk box is recorded so later pieces keep clear of it.
                    structureBounds.addBox(candidateBox);
                    int groundLevelDelta = parentGroundLevelDelta - candidateJigsawYOffset;
                    PoolElementStructurePiece newPiece = new PoolElementStructurePiece(context.structureTemplateManager(), candidatePiece,
                            adjustedCandidatePos, groundLevelDelta, candidateRotation, adjustedBoundingBox, liquidSettings);
                    // Equals the parent connector's Y, so the parent junction's ground Y works out
                    // to parentMinY + parentGroundLevelDelta.
                    int candidateJigsawY = parentMinY + parentJigsawRelativeY;
                    parentPiece.addJunction(new JigsawJunction(connectionTargetPos.getX(), candidateJigsawY - parentJigsawRelativeY + parentGroundLevelDelta,
                            connectionTargetPos.getZ(), candidateJigsawYOffset, candidateProjection));
                    // Mirrors the parent junction: placed at the parent connector's X and Z with
                    // the opposite Y delta.
                    newPiece.addJunction(new JigsawJunction(parentJigsawPos.getX(), candidateJigsawY - candidateJigsawPos.getY() + groundLevelDelta, parentJigsawPos.getZ(),
                            -candidateJigsawYOffset, parentProjection));
                    pieces.add(newPiece);
                    // The child inherits the octree used here, which for an inward connector is
                    // the parent-scoped one.
                    queue.addLast(new Entry(newPiece, structureBounds, depth + 1));
                    return new PlacementResult(true, countsAsRoom);
                }
            }
        }
        return PlacementResult.notPlaced();
    }

    /**
     * Picks 1..total and subtracts weights in order: weights 3, 1, 2 with pick 4 give 4-3 = 1,
     * then 1-1 = 0, so the second entry is removed and returned.
     */
    private static Pair<StructurePoolElement, Integer> removeRandomWeightedCandidate(List<Pair<StructurePoolElement, Integer>> candidates, RandomSource random) {
        int totalWeight = 0;
        for (Pair<StructurePoolElement, Integer> candidate : candidates) {
            totalWeight += candidate.getSecond();
        }
        int pick = random.nextInt(totalWeight) + 1;
        for (int index = 0; index < candidates.size(); index++) {
            Pair<StructurePoolElement, Integer> candidate = candidates.get(index);
            pick -= candidate.getSecond();
            if (pick <= 0) {
                candidates.remove(index);
                return candidate;
            }
        }
        // Reached only if the running subtraction never drops to zero or below.
        return candidates.remove(candidates.size() - 1);
    }

    /**
     * The parent's target must equal the child's name, the fronts must face each other, and the
     * tops must match unless the parent joint is rollable.
     */
    private static boolean canJigsawsAttach(StructureTemplate.JigsawBlockInfo parentJigsaw, StructureTemplate.JigsawBlockInfo childJigsaw) {
        if (!parentJigsaw.target().equals(childJigsaw.name())) {
            return false;
        }
        FrontAndTop parentOrientation = parentJigsaw.info().state().getValue(JigsawBlock.ORIENTATION);
        FrontAndTop childOrientation = childJigsaw.info().state().getValue(JigsawBlock.ORIENTATION);
        return parentOrientation.front() == childOrientation.front().getOpposite()
                && (parentOrientation.top() == childOrientation.top() || parentJigsaw.jointType() == JigsawBlockEntity.JointType.ROLLABLE);
    }

    /**
     * Substring test on the key's string form, so any pool key containing either path counts as a
     * room.
     */
    private static boolean isRoomPool(ResourceKey<StructureTemplatePool> poolKey) {
        String key = poolKey.toString();
        return key.contains("catacomb/room") || key.contains("catacomb/hallway_room");
    }

    /**
     * Applies one X/Z offset to every piece, the one that moves the first piece's box centre onto
     * targetPos; Y is untouched.
     */
    private static void centerAllPieces(BlockPos targetPos, List<PoolElementStructurePiece> pieces) {
        if (pieces.isEmpty()) {
            return;
        }
        BlockPos structureCenter = pieces.get(0).getBoundingBox().getCenter();
        int xOffset = targetPos.getX() - structureCenter.getX();
        int zOffset = targetPos.getZ() - structureCenter.getZ();
        for (PoolElementStructurePiece piece : pieces) {
            piece.move(xOffset, 0, zOffset);
            List<JigsawJunction> junctions = piece.getJunctions();
            for (int index = 0; index < junctions.size(); index++) {
                JigsawJunction junction = junctions.get(index);
                // Junction source coordinates get the same offset so they stay aligned with the
                // moved pieces.
                junctions.set(index, new JigsawJunction(junction.getSourceX() + xOffset, junction.getSourceGroundY(),
                        junction.getSourceZ() + zOffset, junction.getDeltaY(), junction.getDestProjection()));
            }
        }
    }

    /**
     * builder is present exactly on success, failureReason is empty on success, and the counts are
     * reported either way.
     */
    record AssemblyResult(Optional<StructurePiecesBuilder> builder, int pieceCount, int roomCount, String failureReason) {
        private static AssemblyResult success(StructurePiecesBuilder builder, int pieceCount, int roomCount) {
            return new AssemblyResult(Optional.of(builder), pieceCount, roomCount, "");
        }

        private static AssemblyResult failure(String failureReason, int pieceCount, int roomCount) {
            return new AssemblyResult(Optional.empty(), pieceCount, roomCount, failureReason);
        }

        boolean success() {
            return builder.isPresent();
        }
    }

    /**
     * roomPlaced is true only when a piece was placed from a room pool.
     */
    private record PlacementResult(boolean placed, boolean roomPlaced) {
        private static PlacementResult notPlaced() {
            return new PlacementResult(false, false);
        }
    }

    /**
     * Queue item; depth is the number of hops from the start piece, which is 0.
     */
    private record Entry(PoolElementStructurePiece piece, BoxOctree structureBounds, int depth) {
    }
}
