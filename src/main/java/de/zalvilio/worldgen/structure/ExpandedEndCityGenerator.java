/*
 * Builds an End City as a list of structure pieces by random recursive growth. A start house grows
 * a tower, towers send out bridges, and each bridge ends in another house or in the city's one
 * ship; a tower that gets no bridge continues upward as a fat tower. One GeneratorContext per call
 * holds the template manager, the random source, a building count and a ship flag, and these steer
 * the random choices. Each section is generated into a scratch list by recursiveChildren and
 * checked for collisions with accepted pieces. It is appended only if it fits; on a collision the
 * counters are rolled back. addPiece places each template relative to its parent's template.
 */
package de.zalvilio.worldgen.structure;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces.EndCityPiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class ExpandedEndCityGenerator {
    /**
     * Depth cap: recursiveChildren and generateBuilding refuse any depth above 10. From depth 9,
     * houses get only a plain roof and towers stop turning into fat towers.
     */
    private static final int MAX_GEN_DEPTH = 10;
    /**
     * While fewer base floors than this exist, needsMoreBuildings is true. This raises branch
     * counts and branch chances, limits houses to the taller variants and blocks the ship.
     */
    private static final int MIN_BUILDINGS = 3;
    private static final int MIN_SMALL_TOWER_BRANCHES = 2;
    private static final int MIN_FAT_TOWER_BRANCHES = 2;
    private static final int MIN_BRIDGE_SEGMENTS = 2;
    private static final int EXTRA_BRIDGE_SEGMENTS = 3;
    private static final int MIN_SMALL_TOWER_SEGMENTS = 2;
    private static final int EXTRA_SMALL_TOWER_SEGMENTS = 2;
    private static final int MIN_FAT_TOWER_SEGMENTS = 1;
    private static final int EXTRA_FAT_TOWER_SEGMENTS = 2;
    private static final float EARLY_BRANCH_CHANCE = 0.95F;
    private static final float LATE_BRANCH_CHANCE = 0.7F;
    /**
     * One bridge anchor per side of a small tower piece. Each rotation is added to the tower's own
     * rotation, and each offset is in the parent template's local frame.
     */
    private static final List<Attachment> SMALL_TOWER_BRIDGES = Lists.newArrayList(
            new Attachment(Rotation.NONE, new BlockPos(1, -1, 0)),
            new Attachment(Rotation.CLOCKWISE_90, new BlockPos(6, -1, 1)),
            new Attachment(Rotation.COUNTERCLOCKWISE_90, new BlockPos(0, -1, 5)),
            new Attachment(Rotation.CLOCKWISE_180, new BlockPos(5, -1, 6)));
    /**
     * The same four sides for a fat tower middle, with offsets spread wider to match its larger
     * footprint.
     */
    private static final List<Attachment> FAT_TOWER_BRIDGES = Lists.newArrayList(
            new Attachment(Rotation.NONE, new BlockPos(4, -1, 0)),
            new Attachment(Rotation.CLOCKWISE_90, new BlockPos(12, -1, 4)),
            new Attachment(Rotation.COUNTERCLOCKWISE_90, new BlockPos(0, -1, 8)),
            new Attachment(Rotation.CLOCKWISE_180, new BlockPos(8, -1, 12)));

    private ExpandedEndCityGenerator() {
    }

    /**
     * Appends the start house and everything grown from it to pieces. A fresh context per call
     * keeps the building count and ship flag from carrying over between cities.
     */
    public static void startHouseTower(
            StructureTemplateManager structureTemplateManager,
            BlockPos startPos,
            Rotation rotation,
            List<StructurePiece> pieces,
            RandomSource random) {
        new GeneratorContext(structureTemplateManager, random).start(startPos, rotation, pieces);
    }

    private static final class GeneratorContext {
        private final StructureTemplateManager structureTemplateManager;
        private final RandomSource random;
        private int buildingCount = 0;
        /**
         * Set when the ship is placed, which limits each city to one ship; recursiveChildren
         * restores it if the section holding the ship collides.
         */
        private boolean shipCreated = false;

        private GeneratorContext(StructureTemplateManager structureTemplateManager, RandomSource random) {
            this.structureTemplateManager = structureTemplateManager;
            this.random = random;
        }

        /**
         * The start house goes straight into pieces, without a collision check, and its base floor
         * counts as the first building. Each later floor is offset from the piece before it.
         */
        private void start(BlockPos startPos, Rotation rotation, List<StructurePiece> pieces) {
            EndCityPiece root = addHelper(pieces, new EndCityPiece(structureTemplateManager, "base_floor", startPos, rotation, true));
            buildingCount++;
            root = addHelper(pieces, addPiece(root, new BlockPos(-1, 0, -1), "second_floor_1", rotation, false));
            root = addHelper(pieces, addPiece(root, new BlockPos(-1, 4, -1), "third_floor_1", rotation, false));
            root = addHelper(pieces, addPiece(root, new BlockPos(-1, 8, -1), "third_roof", rotation, true));
            // The first tower starts at depth 1 on the roof; its result is ignored, so a city can
            // consist of the start house alone.
            recursiveChildren(this::generateTower, 1, root, null, pieces);
        }

        private boolean generateBuilding(int genDepth, EndCityPiece piece, BlockPos pos, List<StructurePiece> pieces) {
            // pos comes from generateBridge; a null pos or a depth past the cap rejects the house
            // before anything is added.
            if (genDepth > MAX_GEN_DEPTH || pos == null) {
                return false;
            }

            Rotation rotation = piece.placeSettings().getRotation();
            EndCityPiece child = addHelper(pieces, addPiece(piece, pos, "base_floor", rotation, true));
            buildingCount++;

            // Variant 0 is a one-floor house with base_roof and no tower, 1 is two floors under
            // second_roof, and 2 is three floors under third_roof. Only variants 1 and 2 grow a
            // tower.
            int buildingVariant = chooseBuildingVariant(genDepth);

            if (buildingVariant == 0) {
                addHelper(pieces, addPiece(child, new BlockPos(-1, 4, -1), "base_roof", rotation, true));
                return true;
            }

            child = addHelper(pieces, addPiece(child, new BlockPos(-1, 0, -1), "second_floor_2", rotation, false));

            if (buildingVariant == 1) {
                child = addHelper(pieces, addPiece(child, new BlockPos(-1, 8, -1), "second_roof", rotation, false));
            } else {
                child = addHelper(pieces, addPiece(child, new BlockPos(-1, 4, -1), "third_floor_2", rotation, false));
                child = addHelper(pieces, addPiece(child, new BlockPos(-1, 8, -1), "third_roof", rotation, true));
            }

            // The tower's result is ignored, so the house still succeeds when its tower collides.
            recursiveChildren(this::generateTower, genDepth + 1, child, null, pieces);
            return true;
        }

        private boolean generateTower(int genDepth, EndCityPiece piece, BlockPos pos, List<StructurePiece> pieces) {
            Rotation rotation = piece.placeSettings().getRotation();
            // The tower base sits 3 or 4 blocks in along x and z, chosen separately, and 3 blocks
            // down, sunk into the roof below it.
            EndCityPiece child = addHelper(pieces, addPiece(
                    piece,
                    new BlockPos(3 + random.nextInt(2), -3, 3 + random.nextInt(2)),
                    "tower_base",
                    rotation,
                    true));
            child = addHelper(pieces, addPiece(child, new BlockPos(0, 7, 0), "tower_piece", rotation, true));

            EndCityPiece bridgeAttachment = child;
            // Adds 2 to 4 stacked tower_piece segments, each 4 blocks above the previous one, on
            // top of the first.
            int segmentCount = EXTRA_SMALL_TOWER_SEGMENTS + random.nextInt(3);

            for (int i = 0; i < segmentCount; i++) {
                child = addHelper(pieces, addPiece(child, new BlockPos(0, 4, 0), "tower_piece", rotation, true));

                // The top segment is never an anchor. While buildings are still needed, each lower
                // segment replaces the anchor, so bridges come from the highest allowed segment;
                // otherwise each lower segment takes over on a coin flip.
                if (i < segmentCount - 1 && (needsMoreBuildings() || random.nextBoolean())) {
                    bridgeAttachment = child;
                }
            }

            // Two branches are requested while buildings are still needed, otherwise 1 to 3.
            int requestedBranches = needsMoreBuildings() ? MIN_SMALL_TOWER_BRANCHES : 1 + random.nextInt(3);
            int builtBranches = createBridgeBranches(
                    genDepth,
                    bridgeAttachment,
                    rotation,
                    pieces,
                    SMALL_TOWER_BRIDGES,
                    requestedBranches);

            // A tower without any bridge continues upward as a fat tower instead of getting a top
            if (builtBranches == 0 && genDepth < MAX_GEN_DEPTH - 1) {
                // The fat tower grows from the last tower_piece. If it fails, this tower fails
                // too, and the caller discards the tower and its bridges.
                return recursiveChildren(this::generateFatTower, genDepth + 1, child, null, pieces);
            }

            addHelper(pieces, addPiece(child, new BlockPos(-1, 4, -1), "tower_top", rotation, true));
            return true;
        }

        /**
         * The first bridge_piece sits 4 blocks along negative z from the anchor, followed by 2 to
         * 5 segments. Each segment has a 1/2 chance of a flat piece, 1/4 of steep stairs and 1/4
         * of gentle stairs, which are 8 long. After stairs, verticalOffset lifts the next piece 4
         * blocks.
         */
        private boolean generateBridge(int genDepth, EndCityPiece piece, BlockPos pos, List<StructurePiece> pieces) {
            Rotation rotation = piece.placeSettings().getRotation();
            int segmentCount = MIN_BRIDGE_SEGMENTS + random.nextInt(4);
            EndCityPiece child = addHelper(pieces, addPiece(piece, new BlockPos(0, 0, -4), "bridge_piece", rotation, true));
            int verticalOffset = 0;

            for (int i = 0; i < segmentCount; i++) {
                if (random.nextBoolean()) {
                    child = addHelper(pieces, addPiece(child, new BlockPos(0, verticalOffset, -4), "bridge_piece", rotation, true));
                    verticalOffset = 0;
                } else if (random.nextBoolean()) {
                    child = addHelper(pieces, addPiece(child, new BlockPos(0, verticalOffset, -4), "bridge_steep_stairs", rotation, true));
                    verticalOffset = 4;
                } else {
                    child = addHelper(pieces, addPiece(child, new BlockPos(0, verticalOffset, -8), "bridge_gentle_stairs", rotation, true));
                    verticalOffset = 4;
                }
            }

            // The ship chance is 1 in max(2, 12 - depth): for example, 1 in 9 at depth 3 and 1 in
            // 2 from depth 10 onward.
            boolean buildShip = !shipCreated && !needsMoreBuildings() && random.nextInt(Math.max(2, 12 - genDepth)) == 0;

            if (buildShip) {
                addHelper(pieces, addPiece(
                        child,
                        new BlockPos(-8 + random.nextInt(8), verticalOffset, -70 + random.nextInt(10)),
                        "ship",
                        rotation,
                        true));
                shipCreated = true;
            } else if (!recursiveChildren(this::generateBuilding, genDepth + 1, child, new BlockPos(-3, verticalOffset + 1, -11), pieces)) {
                return false;
            }

            // Closes the far end with a bridge_end turned 180 degrees, attached to the last
            // segment at the final height.
            addHelper(pieces, addPiece(child, new BlockPos(4, verticalOffset, 0), "bridge_end", rotation.getRotated(Rotation.CLOCKWISE_180), true));
            return true;
        }

        /**
         * The fat tower base is lifted 4 and shifted -3 on x and z from its parent. It then stacks
         * 2 to 4 middle layers, and every added layer tries its own bridges, whose results are
         * ignored.
         */
        private boolean generateFatTower(int genDepth, EndCityPiece piece, BlockPos pos, List<StructurePiece> pieces) {
            Rotation rotation = piece.placeSettings().getRotation();
            EndCityPiece child = addHelper(pieces, addPiece(piece, new BlockPos(-3, 4, -3), "fat_tower_base", rotation, true));
            child = addHelper(pieces, addPiece(child, new BlockPos(0, 4, 0), "fat_tower_middle", rotation, true));

            int middleLayers = 1 + random.nextInt(3);

            for (int i = 0; i < middleLayers; i++) {
                child = addHelper(pieces, addPiece(child, new BlockPos(0, 8, 0), "fat_tower_middle", rotation, true));

                int requestedBranches = needsMoreBuildings() ? MIN_FAT_TOWER_BRANCHES : 1 + random.nextInt(2);
                createBridgeBranches(genDepth, child, rotation, pieces, FAT_TOWER_BRIDGES, requestedBranches);
            }

            addHelper(pieces, addPiece(child, new BlockPos(-2, 8, -2), "fat_tower_top", rotation, true));
            return true;
        }

        /**
         * Visits each anchor once, starting at a random index and wrapping around, and returns how
         * many bridge sections were accepted. The bridge_end piece is added to pieces whether or
         * not its bridge section is accepted.
         */
        private int createBridgeBranches(
                int genDepth,
                EndCityPiece attachment,
                Rotation rotation,
                List<StructurePiece> pieces,
                List<Attachment> bridgeAnchors,
                int requestedBranches) {
            int builtBranches = 0;
            // The minimum is the requested count limited to 1 through the anchor count; for
            // example, a request of 0 still means 1.
            int minimumBranches = Math.max(1, Math.min(requestedBranches, bridgeAnchors.size()));
            int startIndex = random.nextInt(bridgeAnchors.size());
            float branchChance = needsMoreBuildings() ? EARLY_BRANCH_CHANCE : LATE_BRANCH_CHANCE;

            for (int offset = 0; offset < bridgeAnchors.size(); offset++) {
                Attachment bridgeAttachment = bridgeAnchors.get((startIndex + offset) % bridgeAnchors.size());
                int remainingAnchors = bridgeAnchors.size() - offset;
                int remainingNeeded = minimumBranches - builtBranches;
                // Once the remaining anchors are all needed to reach the minimum, every one must branch
                boolean forceBranch = remainingNeeded >= remainingAnchors;

                if (!forceBranch && random.nextFloat() > branchChance) {
                    continue;
                }

                EndCityPiece bridgeEnd = addHelper(
                        pieces,
                        addPiece(
                                attachment,
                                bridgeAttachment.offset(),
                                "bridge_end",
                                rotation.getRotated(bridgeAttachment.rotation()),
                                true));

                if (recursiveChildren(this::generateBridge, genDepth + 1, bridgeEnd, null, pieces)) {
                    builtBranches++;
                }
            }

            return builtBranches;
        }

        /**
         * At depth 9 or more, the variant is always 0. While buildings are still needed, it is 1
         * or 2 with equal chance. Otherwise it is 0, 1 or 2 with chances 1/6, 2/6 and 3/6.
         */
        private int chooseBuildingVariant(int genDepth) {
            if (genDepth >= MAX_GEN_DEPTH - 1) {
                return 0;
            }

            if (needsMoreBuildings()) {
                return 1 + random.nextInt(2);
            }

            int variant = random.nextInt(6);

            if (variant == 0) {
                return 0;
            }

            return variant < 3 ? 1 : 2;
        }

        private boolean needsMoreBuildings() {
            return buildingCount < MIN_BUILDINGS;
        }

        /**
         * Runs a generator into a scratch list and merges the result into pieces only when it
         * passes the checks. Returns false when the depth is over the cap, when the generator
         * fails, or when a collision is found. Nested sections merge into this scratch list first,
         * so a rejection drops them as well.
         */
        private boolean recursiveChildren(
                SectionGenerator generator,
                int genDepth,
                EndCityPiece parentPiece,
                BlockPos pos,
                List<StructurePiece> pieces) {
            if (genDepth > MAX_GEN_DEPTH) {
                return false;
            }

            List<StructurePiece> sectionPieces = Lists.newArrayList();
            int buildingCountBefore = buildingCount;
            boolean shipCreatedBefore = shipCreated;

            if (!generator.generate(genDepth, parentPiece, pos, sectionPieces)) {
                return false;
            }

            boolean intersects = false;
            // The gen depth field tags all pieces of one section so collisions with the parent section are allowed
            int sectionKey = random.nextInt();

            for (StructurePiece piece : sectionPieces) {
                piece.setGenDepth(sectionKey);
                StructurePiece intersectingPiece = StructurePiece.findCollisionPiece(pieces, piece.getBoundingBox());

                // A hit on a piece tagged like the parent piece is tolerated; any other hit
                // rejects the whole section.
                if (intersectingPiece != null && intersectingPiece.getGenDepth() != parentPiece.getGenDepth()) {
                    intersects = true;
                    break;
                }
            }

            if (intersects) {
                // Rolls back the counters changed by rejected nested houses or a ship, so later
                // choices see only what was kept.
                buildingCount = buildingCountBefore;
                shipCreated = shipCreatedBefore;
                return false;
            }

            pieces.addAll(sectionPieces);
            return true;
        }

        /**
         * Creates the piece at the parent's template position, then moves it by the offset mapped
         * from the parent's local frame into the child's placement. The offset is therefore given
         * unrotated, relative to the parent template. The piece is not added to any list here.
         */
        private EndCityPiece addPiece(
                EndCityPiece parentPiece,
                BlockPos offset,
                String template,
                Rotation rotation,
                boolean overwriteAir) {
            EndCityPiece piece = new EndCityPiece(
                    structureTemplateManager,
                    template,
                    parentPiece.templatePosition(),
                    rotation,
                    overwriteAir);
            BlockPos connectedPosition = parentPiece.template().calculateConnectedPosition(
                    parentPiece.placeSettings(),
                    offset,
                    piece.placeSettings(),
                    BlockPos.ZERO);

            piece.move(connectedPosition.getX(), connectedPosition.getY(), connectedPosition.getZ());
            return piece;
        }

        /**
         * Returns the piece it adds, so placing and registering a piece fit into one chained
         * expression.
         */
        private static EndCityPiece addHelper(List<StructurePiece> pieces, EndCityPiece piece) {
            pieces.add(piece);
            return piece;
        }
    }

    @FunctionalInterface
    private interface SectionGenerator {
        /**
         * Returns false when nothing could be placed; pieces is the caller's scratch list, and
         * basePos may be null.
         */
        boolean generate(int genDepth, EndCityPiece parentPiece, BlockPos basePos, List<StructurePiece> pieces);
    }

    /**
     * A rotation relative to the parent piece, paired with the anchor offset in the parent's
     * frame.
     */
    private record Attachment(Rotation rotation, BlockPos offset) {
    }
}
