/*
 * Builds a jigsaw structure breadth-first, starting from a random start piece and attaching child
 * pieces to matching jigsaw connectors, while a BoxOctree of placed boxes keeps pieces from
 * overlapping. assemble seeds the random source, places the start piece and drains a FIFO queue of
 * Entry records. Each entry goes to generateChildren, which tries the connector's pool and then
 * its fallback through tryPlaceFromPool. Each placed piece is appended to the shared piece list
 * and queued one depth deeper, carrying the octree it was checked against. Once expansion ends,
 * every piece is shifted horizontally so the start piece is centred on the requested position, and
 * an AssemblyResult reports either the builder or a failure reason, along with piece and room
 * counts.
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
 * Static-only helper; the private constructor prevents instances.
 */
final class CellMazeJigsawAssembler {
    private CellMazeJigsawAssembler() {
    }

    /**
     * Runs the whole assembly and never returns null: each early exit returns a failure with a
     * short reason string, and piece and room counts are reported on both paths.
     */
    static AssemblyResult assemble(
            Structure.GenerationContext context,
            Holder<StructureTemplatePool> startPoolHolder,
            int maxDepth,
            int maxPieces,
            int minRooms,
            BlockPos startPos,
            int maxDistanceFromCenter,
            LiquidSettings liquidSettings
    ) {
        // Seeding from the world seed and chunk coordinates makes the layout repeatable: the same
        // seed and chunk always draw the same sequence of pieces.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureSeed(context.seed(), context.chunkPos().x(), context.chunkPos().z());
        StructureTemplatePool startPool = startPoolHolder.value();

        if (startPool.size() == 0) {
            return AssemblyResult.failure("empty_start_pool", 0, 0);
        }

        // Drawing the empty element aborts the whole structure rather than retrying with another
        // template.
        StructurePoolElement startBlueprint = startPool.getRandomTemplate(random);
        if (startBlueprint == EmptyPoolElement.INSTANCE) {
            return AssemblyResult.failure("empty_start_piece", 0, 0);
        }

        Rotation rotation = Rotation.getRandom(random);
        PoolElementStructurePiece startPiece = new PoolElementStructurePiece(
                context.structureTemplateManager(),
                startBlueprint,
                startPos,
                startBlueprint.getGroundLevelDelta(),
                rotation,
                startBlueprint.getBoundingBox(context.structureTemplateManager(), startPos, rotation),
                liquidSettings
        );
        BoundingBox startBoundingBox = startPiece.getBoundingBox();
        // The centre is taken before the vertical move below, but only X and Z are used, so that
        // move does not affect it.
        int startCenterX = (startBoundingBox.minX() + startBoundingBox.maxX()) >> 1;
        int startCenterZ = (startBoundingBox.minZ() + startBoundingBox.maxZ()) >> 1;
        // Align the start piece's ground level with the requested start height
        int yAdjustment = startBoundingBox.minY() + startPiece.getGroundLevelDelta();
        startPiece.move(0, startPos.getY() - yAdjustment, 0);
        startBoundingBox = startPiece.getBoundingBox();

        Registry<StructureTemplatePool> poolRegistry = context.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        List<PoolElementStructurePiece> pieces = new ArrayList<>();
        pieces.add(startPiece);
        // The start piece counts as a room whatever pool it came from, so minRooms of 1 is always
        // met.
        int roomCount = 1;

        // The X and Z extents are symmetric around the start centre, with +1 because AABB maxima
        // are exclusive. The Y range is skewed upward: with startY 64 and distance 80 it spans
        // 64-120 = -56 to 64+200 = 264.
        AABB maxBounds = new AABB(
                startCenterX - maxDistanceFromCenter,
                startPos.getY() - (maxDistanceFromCenter + 40),
                startCenterZ - maxDistanceFromCenter,
                startCenterX + maxDistanceFromCenter + 1,
                startPos.getY() + (maxDistanceFromCenter + 120),
                startCenterZ + maxDistanceFromCenter + 1
        );
        BoxOctree structureBounds = new BoxOctree(maxBounds);
        // The start box is registered first so that no child can be placed inside it.
        structureBounds.addBox(AABB.of(startBoundingBox));
        Deque<Entry> queue = new ArrayDeque<>();
        // The start piece is at depth 0; children are queued at depth + 1.
        queue.addLast(new Entry(startPiece, structureBounds, 0));

        // Breadth-first expansion of jigsaw connections
        while (!queue.isEmpty() && pieces.size() < maxPieces) {
            Entry entry = queue.removeFirst();
            roomCount += generateChildren(entry, maxDepth, maxPieces, poolRegistry, context, random, pieces, queue, liquidSettings);
        }

        // Centering runs only after all collision checks, so the octree never sees the shifted
        // coordinates.
        centerAllPieces(startPos, pieces);

        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        pieces.forEach(builder::addPiece);

        if (builder.isEmpty()) {
            return AssemblyResult.failure("empty_builder", pieces.size(), roomCount);
        }

        // A structure that reached maxPieces or ran out of connectors can still fail here if too
        // few room-pool connections were filled.
        if (roomCount < minRooms) {
            return AssemblyResult.failure("min_rooms", pieces.size(), roomCount);
        }

        // Only the top is checked against the world height; the bottom is not validated here.
        if (builder.getBoundingBox().maxY() > context.heightAccessor().getMaxY()) {
            return AssemblyResult.failure("bounds_too_high", pieces.size(), roomCount);
        }

        return AssemblyResult.success(builder, pieces.size(), roomCount);
    }

    /**
     * Tries to fill every connector of one queued piece and returns how many of the filled
     * connectors used a room pool.
     */
    private static int generateChildren(
            Entry entry,
            int maxDepth,
            int maxPieces,
            Registry<StructureTemplatePool> poolRegistry,
            Structure.GenerationContext context,
            RandomSource random,
            List<PoolElementStructurePiece> pieces,
            Deque<Entry> queue,
            LiquidSettings liquidSettings
    ) {
        PoolElementStructurePiece piece = entry.piece();
        BoundingBox pieceBoundingBox = piece.getBoundingBox();
        BoxOctree structureBounds = entry.structureBounds();
        // Created lazily and shared by every inward-pointing connector of this piece, so children
        // placed inside the piece can still collide with one another.
        BoxOctree pieceInteriorBounds = null;
        int roomsAdded = 0;

        // Connectors come in shuffled order, so which connector claims space first varies with the
        // random source.
        List<StructureTemplate.JigsawBlockInfo> jigsawBlocks = piece.getElement().getShuffledJigsawBlocks(
                context.structureTemplateManager(), piece.getPosition(), piece.getRotation(), random);

        for (StructureTemplate.JigsawBlockInfo jigsawBlock : jigsawBlocks) {
            Optional<StructureTemplatePool> poolOptional = poolRegistry.getOptional(jigsawBlock.pool());
            // Connectors whose pool key is not in the registry are left unfilled without an error.
            if (poolOptional.isEmpty()) {
                continue;
            }

            StructureTemplatePool pool = poolOptional.get();
            boolean countsAsRoom = isRoomPool(jigsawBlock.pool());
            // The target is the block one step in front of the connector; the child's matching
            // connector will be placed on it.
            BlockPos connectionTargetPos = jigsawBlock.info().pos().relative(JigsawBlock.getFrontFacing(jigsawBlock.info().state()));
            BoxOctree boundsToUse = structureBounds;
            // Connections pointing into the piece itself are confined to the piece's own box
            if (pieceBoundingBox.isInside(connectionTargetPos)) {
                if (pieceInteriorBounds == null) {
                    pieceInteriorBounds = new BoxOctree(AABB.of(pieceBoundingBox));
                }
                boundsToUse = pieceInteriorBounds;
            }
            PlacementResult result = PlacementResult.notPlaced();

            // Once maxDepth is reached, the main pool is skipped and only the fallback pool below
            // is tried, so terminal pieces can still cap the branch.
            if (entry.depth() < maxDepth) {
                result = tryPlaceFromPool(
                        new ArrayList<>(pool.getTemplates()),
                        piece,
                        entry.depth(),
                        maxPieces,
                        countsAsRoom,
                        jigsawBlock,
                        connectionTargetPos,
                        boundsToUse,
                        context,
                        random,
                        pieces,
                        queue,
                        liquidSettings
                );
            }

            if (!result.placed()) {
                // The fallback is also tried when the main pool failed for any reason, including a
                // blocked target or a full piece count.
                StructureTemplatePool fallback = pool.getFallback().value();
                result = tryPlaceFromPool(
                        new ArrayList<>(fallback.getTemplates()),
                        piece,
                        entry.depth(),
                        maxPieces,
                        countsAsRoom,
                        jigsawBlock,
                        connectionTargetPos,
                        boundsToUse,
                        context,
                        random,
                        pieces,
                        queue,
                        liquidSettings
                );
            }

            // countsAsRoom is decided by the parent connector's pool, so a room taken from that
            // pool's fallback still counts.
            if (result.roomPlaced()) {
                roomsAdded++;
            }
        }

        return roomsAdded;
    }

    /**
     * Tries weighted candidates, every rotation of each and every matching connector, until one
     * fits. It places at most one piece, registers its box in structureBounds, links both pieces
     * with junctions, and queues the child.
     */
    private static PlacementResult tryPlaceFromPool(
            List<Pair<StructurePoolElement, Integer>> candidates,
            PoolElementStructurePiece parentPiece,
            int depth,
            int maxPieces,
            boolean countsAsRoom,
            StructureTemplate.JigsawBlockInfo parentJigsaw,
            BlockPos connectionTargetPos,
            BoxOctree structureBounds,
            Structure.GenerationContext context,
            RandomSource random,
            List<PoolElementStructurePiece> pieces,
            Deque<Entry> queue,
            LiquidSettings liquidSettings
    ) {
        BoundingBox parentBoundingBox = parentPiece.getBoundingBox();
        int parentMinY = parentBoundingBox.minY();
        BlockPos parentJigsawPos = parentJigsaw.info().pos();
        int parentJigsawRelativeY = parentJigsawPos.getY() - parentMinY;
        StructureTemplatePool.Projection parentProjection = parentPiece.getElement().getProjection();
        int parentGroundLevelDelta = parentPiece.getGroundLevelDelta();

        // The target block must lie within the octree's outer bounds and must not fall inside any
        // already placed box; otherwise no candidate is tried.
        if (!structureBounds.boundaryContains(connectionTargetPos) || structureBounds.withinAnyBox(connectionTargetPos)) {
            return PlacementResult.notPlaced();
        }

        while (!candidates.isEmpty()) {
            if (pieces.size() >= maxPieces) {
                return PlacementResult.notPlaced();
            }

            Pair<StructurePoolElement, Integer> candidatePair = removeRandomWeightedCandidate(candidates, random);
            StructurePoolElement candidatePiece = candidatePair.getFirst();
            // Drawing the empty element ends the attempt and leaves the connector unfilled, even
            // if other candidates remain.
            if (candidatePiece == EmptyPoolElement.INSTANCE) {
                return PlacementResult.notPlaced();
            }

            StructureTemplatePool.Projection candidateProjection = candidatePiece.getProjection();

            for (Rotation candidateRotation : Rotation.getShuffled(random)) {
                // Connectors are read with the template placed at the origin, so their positions
                // are offsets from the piece's base position.
                List<StructureTemplate.JigsawBlockInfo> candidateJigsaws = candidatePiece.getShuffledJigsawBlocks(
                        context.structureTemplateManager(), BlockPos.ZERO, candidateRotation, random);

                for (StructureTemplate.JigsawBlockInfo candidateJigsaw : candidateJigsaws) {
                    if (!canJigsawsAttach(parentJigsaw, candidateJigsaw)) {
                        continue;
                    }

                    BlockPos candidateJigsawPos = candidateJigsaw.info().pos();
                    // Subtracting the connector offset puts the candidate's connector exactly on
                    // the target: target (10,64,5) and offset (2,0,3) give base (8,64,2).
                    BlockPos candidateBasePos = new BlockPos(
                            connectionTargetPos.getX() - candidateJigsawPos.getX(),
                            connectionTargetPos.getY() - candidateJigsawPos.getY(),
                            connectionTargetPos.getZ() - candidateJigsawPos.getZ()
                    );

                    BoundingBox candidateBoundingBox = candidatePiece.getBoundingBox(
                            context.structureTemplateManager(), candidateBasePos, candidateRotation);
                    // The candidate's minimum Y is placed relative to the parent's minimum Y. For
                    // a horizontal parent connector (stepY 0) at relative height 1 and a candidate
                    // connector at Y 0, the offset is 1, so both connectors end up at
                    // parentMinY+1.
                    int candidateJigsawYOffset = parentJigsawRelativeY - candidateJigsawPos.getY()
                            + JigsawBlock.getFrontFacing(parentJigsaw.info().state()).getStepY();
                    int adjustedCandidateMinY = parentMinY + candidateJigsawYOffset;
                    // The bounding box and the base position are moved by the same amount so they
                    // stay consistent.
                    int pieceYOffset = adjustedCandidateMinY - candidateBoundingBox.minY();
                    BoundingBox adjustedBoundingBox = candidateBoundingBox.moved(0, pieceYOffset, 0);
                    BlockPos adjustedCandidatePos = candidateBasePos.offset(0, pieceYOffset, 0);

                    AABB candidateBox = AABB.of(adjustedBoundingBox);
                    // Shrink slightly so pieces that only touch faces don't count as overlapping
                    AABB collisionBox = candidateBox.deflate(0.25D);
                    // The candidate must fit inside the octree boundary and clear every registered
                    // box; otherwise the next connector or rotation is tried.
                    if (!structureBounds.withinBoundsButNotIntersectingChildren(collisionBox)) {
                        continue;
                    }

                    // The undeflated box is stored, so later candidates are tested against the
                    // piece's full extent.
                    structureBounds.addBox(candidateBox);

                    // Ground level is carried down from the parent, reduced by the height
                    // difference between the two pieces.
                    int groundLevelDelta = parentGroundLevelDelta - candidateJigsawYOffset;
                    PoolElementStructurePiece newPiece = new PoolElementStructurePiece(
                            context.structureTemplateManager(),
                            candidatePiece,
                            adjustedCandidatePos,
                            groundLevelDelta,
                            candidateRotation,
                            adjustedBoundingBox,
                            liquidSettings
                    );

                    // This equals the parent connector's absolute Y, so the parent junction below
                    // sits at parentMinY plus the parent's ground delta.
                    int candidateJigsawY = parentMinY + parentJigsawRelativeY;
                    parentPiece.addJunction(new JigsawJunction(
                            connectionTargetPos.getX(),
                            candidateJigsawY - parentJigsawRelativeY + parentGroundLevelDelta,
                            connectionTargetPos.getZ(),
                            candidateJigsawYOffset,
                            candidateProjection
                    ));
                    // The child's junction points back at the parent connector with the negated Y
                    // delta and the parent's projection, so both pieces record the connection.
                    newPiece.addJunction(new JigsawJunction(
                            parentJigsawPos.getX(),
                            candidateJigsawY - candidateJigsawPos.getY() + groundLevelDelta,
                            parentJigsawPos.getZ(),
                            -candidateJigsawYOffset,
                            parentProjection
                    ));

                    pieces.add(newPiece);
                    // The child inherits the octree it was checked against, which is the parent's
                    // interior octree for inward connectors.
                    queue.addLast(new Entry(newPiece, structureBounds, depth + 1));
                    return new PlacementResult(true, countsAsRoom);
                }
            }
        }

        return PlacementResult.notPlaced();
    }

    /**
     * Weighted draw without replacement. For weights [3,1], the total is 4 and pick is 1 to 4:
     * picks 1 to 3 remove the first entry and pick 4 removes the second.
     */
    private static Pair<StructurePoolElement, Integer> removeRandomWeightedCandidate(
            List<Pair<StructurePoolElement, Integer>> candidates,
            RandomSource random
    ) {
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

        // Reached only if the loop ends without pick dropping to zero; the last entry is then
        // taken.
        return candidates.remove(candidates.size() - 1);
    }

    /**
     * The parent's target name must equal the child's connector name, and the fronts must face
     * each other. The top directions must also match unless the parent joint is rollable.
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

    private static boolean isRoomPool(ResourceKey<StructureTemplatePool> poolKey) {
        // The key's full string form is searched for the substring, so any pool key containing
        // that path counts.
        return poolKey.toString().contains("cell_maze/rooms");
    }

    /**
     * Shifts every piece horizontally so the first piece's bounding-box centre lands on
     * targetPos's X and Z; Y is left unchanged.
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
            // Junctions store absolute X and Z, so they are rebuilt with the same offset to stay
            // aligned with the moved pieces.
            List<JigsawJunction> junctions = piece.getJunctions();
            for (int index = 0; index < junctions.size(); index++) {
                JigsawJunction junction = junctions.get(index);
                junctions.set(index, new JigsawJunction(
                        junction.getSourceX() + xOffset,
                        junction.getSourceGroundY(),
                        junction.getSourceZ() + zOffset,
                        junction.getDeltaY(),
                        junction.getDestProjection()
                ));
            }
        }
    }

    /**
     * A queued piece together with the octree its children are checked against and its distance
     * from the start piece.
     */
    private record Entry(PoolElementStructurePiece piece, BoxOctree structureBounds, int depth) {
    }

    /**
     * roomPlaced is true only together with placed, when the parent connector's pool is a room
     * pool.
     */
    private record PlacementResult(boolean placed, boolean roomPlaced) {
        private static PlacementResult notPlaced() {
            return new PlacementResult(false, false);
        }
    }

    /**
     * builder is present exactly on success; failureReason is empty on success and holds a short
     * code otherwise.
     */
    record AssemblyResult(
            Optional<StructurePiecesBuilder> builder,
            int pieceCount,
            int roomCount,
            String failureReason
    ) {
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
}
