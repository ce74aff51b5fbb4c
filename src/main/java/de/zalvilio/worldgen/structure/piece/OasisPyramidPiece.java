/*
 * Places a single pyramid template rotated around a fixed pivot. After the template's own blocks
 * are set, it carves the template's air cells into the world and recomputes wall connections. Both
 * of these later steps work from lists built once per piece instance from the template's saved
 * data. Air cells in the basement layers are kept only when they lie inside the solid outline of
 * their layer, and every block whose palette name ends in _wall is recorded. Each step maps a
 * local template position to world space with the same placement settings, and writes only inside
 * the box passed to postProcess.
 */
package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModStructures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jetbrains.annotations.Nullable;

public class OasisPyramidPiece extends TemplateStructurePiece {
    private static final Identifier TEMPLATE = Identifier.fromNamespaceAndPath("deadline", "oasis_pyramid");
    /**
     * Rotation pivot at local (11, 0, 11), so every rotation turns the template around that column
     * rather than its corner.
     */
    private static final BlockPos PIVOT = new BlockPos(11, 0, 11);
    /**
     * Local layers 0 through 10 form the basement: air there is carved only where it is enclosed,
     * while air in higher layers is always carved.
     */
    private static final int BASEMENT_AIR_MAX_Y = 10;

    /**
     * Built lazily on first use and kept for this piece; it is not saved, so a reloaded piece
     * rebuilds it from the template.
     */
    private @Nullable CarveProfile carveProfile;
    private @Nullable List<BlockPos> wallPositions;

    public OasisPyramidPiece(
            StructureTemplateManager structureTemplateManager,
            BlockPos blockPos,
            Rotation rotation) {
        super(ModStructures.OASIS_PYRAMID_PIECE, 0, structureTemplateManager, TEMPLATE, TEMPLATE.toString(),
                makeSettings(rotation), blockPos);
    }

    public OasisPyramidPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        this(context.structureTemplateManager(), tag);
    }

    private OasisPyramidPiece(StructureTemplateManager structureTemplateManager, CompoundTag tag) {
        super(ModStructures.OASIS_PYRAMID_PIECE, tag, structureTemplateManager,
                identifier -> makeSettings(tag.read("Rot", Rotation.LEGACY_CODEC).orElseThrow()));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        tag.store("Rot", Rotation.LEGACY_CODEC, placeSettings.getRotation());
    }

    @Override
    protected void handleDataMarker(String metadata, BlockPos pos, ServerLevelAccessor world, RandomSource random, BoundingBox boundingBox) {
        // Data markers are ignored.
    }

    @Override
    public void postProcess(
            WorldGenLevel world,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox boundingBox,
            ChunkPos chunkPos,
            BlockPos pivot) {
        // The processor skips the template's air during placement, so the carving step is what
        // clears the space inside.
        super.postProcess(world, structureManager, chunkGenerator, random, boundingBox, chunkPos, pivot);
        carveTemplateAir(world, boundingBox);
        // Walls are refreshed after carving so their connections are computed against the carved
        // air and the placed blocks.
        refreshTemplateWalls(world, boundingBox);
    }

    private void carveTemplateAir(WorldGenLevel world, BoundingBox boundingBox) {
        for (AirCell airCell : getCarveProfile().cells()) {
            // Uses the same rotation, mirror and pivot as template placement and then adds the
            // template origin, so each cell lands on the block the template set.
            BlockPos worldPos = StructureTemplate.calculateRelativePosition(placeSettings, airCell.localPos())
                    .offset(templatePosition);
            // Writes are limited to the given box; cells outside it are skipped in this call.
            if (!boundingBox.isInside(worldPos)) {
                continue;
            }

            // Enclosed basement cells become cave air; all others become plain air.
            BlockState state = airCell.subterranean() ? Blocks.CAVE_AIR.defaultBlockState() : Blocks.AIR.defaultBlockState();
            // Blocks that already match are skipped, and changes use only the client-update flag,
            // so neighbours are not notified.
            if (!world.getBlockState(worldPos).equals(state)) {
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }
        }
    }

    private CarveProfile getCarveProfile() {
        if (carveProfile == null) {
            carveProfile = buildCarveProfile();
        }
        return carveProfile;
    }

    private List<BlockPos> getWallPositions() {
        if (wallPositions == null) {
            wallPositions = buildWallPositions();
        }
        return wallPositions;
    }

    private CarveProfile buildCarveProfile() {
        // Palette and block list come from the template's own saved form; a missing list is
        // treated as empty.
        CompoundTag templateTag = this.template.save(new CompoundTag());
        ListTag palette = templateTag.getList("palette").orElseGet(ListTag::new);
        ListTag blocks = templateTag.getList("blocks").orElseGet(ListTag::new);

        // Names are indexed by state id; a missing name becomes an empty string, which
        // isSolidState counts as solid.
        String[] paletteNames = new String[palette.size()];
        boolean[] airStates = new boolean[palette.size()];
        for (int i = 0; i < palette.size(); i++) {
            String name = palette.getCompound(i).orElseGet(CompoundTag::new).getString("Name").orElse("");
            paletteNames[i] = name;
            airStates[i] = isAirState(name);
        }

        // Basement height is capped by the template height: a template 8 tall gives maxY 7, and
        // any template 11 or more tall gives 10.
        int maxY = Math.min(BASEMENT_AIR_MAX_Y, this.template.getSize().getY() - 1);
        // For each basement layer, rowMin and rowMax hold the smallest and largest solid X in each
        // Z row, and colMin and colMax hold the smallest and largest solid Z in each X column.
        int[][] rowMin = new int[maxY + 1][this.template.getSize().getZ()];
        int[][] rowMax = new int[maxY + 1][this.template.getSize().getZ()];
        int[][] colMin = new int[maxY + 1][this.template.getSize().getX()];
        int[][] colMax = new int[maxY + 1][this.template.getSize().getX()];
        for (int y = 0; y <= maxY; y++) {
            // These sentinels mark rows and columns with no solid block; shouldKeepSubterraneanAir
            // checks for MAX_VALUE to detect them.
            Arrays.fill(rowMin[y], Integer.MAX_VALUE);
            Arrays.fill(colMin[y], Integer.MAX_VALUE);
            Arrays.fill(rowMax[y], Integer.MIN_VALUE);
            Arrays.fill(colMax[y], Integer.MIN_VALUE);
        }

        // Solid blocks at every height are recorded as packed keys for the neighbour count, not
        // only those in the basement.
        Set<Long> solidPositions = new HashSet<>();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.getCompound(i).orElseGet(CompoundTag::new);
            BlockPos localPos = readLocalPos(blockTag);
            int stateId = blockTag.getInt("state").orElse(0);
            String stateName = paletteNames[stateId];

            if (isSolidState(stateName)) {
                solidPositions.add(pack(localPos));
                if (localPos.getY() <= maxY) {
                    rowMin[localPos.getY()][localPos.getZ()] = Math.min(rowMin[localPos.getY()][localPos.getZ()], localPos.getX());
                    rowMax[localPos.getY()][localPos.getZ()] = Math.max(rowMax[localPos.getY()][localPos.getZ()], localPos.getX());
                    colMin[localPos.getY()][localPos.getX()] = Math.min(colMin[localPos.getY()][localPos.getX()], localPos.getZ());
                    colMax[localPos.getY()][localPos.getX()] = Math.max(colMax[localPos.getY()][localPos.getX()], localPos.getZ());
                }
            }
        }

        List<AirCell> airCells = new ArrayList<>();
        // A second pass over the same list, run now that the solid bounds are complete.
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.getCompound(i).orElseGet(CompoundTag::new);
            int stateId = blockTag.getInt("state").orElse(0);
            // Only plain air and cave air can be carved; structure void and every other block are
            // skipped.
            if (!airStates[stateId]) {
                continue;
            }

            BlockPos localPos = readLocalPos(blockTag);
            if (localPos.getY() <= maxY) {
                // Basement air that is not enclosed is dropped, so the terrain already there stays
                // untouched.
                if (shouldKeepSubterraneanAir(localPos, rowMin, rowMax, colMin, colMax, solidPositions)) {
                    airCells.add(new AirCell(localPos, true));
                }
                continue;
            }

            // Above the basement, air is carved as plain air wherever the template has it.
            airCells.add(new AirCell(localPos, false));
        }

        // Made immutable because the profile is cached and reused by every postProcess call on
        // this piece.
        return new CarveProfile(List.copyOf(airCells));
    }

    private List<BlockPos> buildWallPositions() {
        CompoundTag templateTag = this.template.save(new CompoundTag());
        ListTag palette = templateTag.getList("palette").orElseGet(ListTag::new);
        ListTag blocks = templateTag.getList("blocks").orElseGet(ListTag::new);

        String[] paletteNames = new String[palette.size()];
        for (int i = 0; i < palette.size(); i++) {
            paletteNames[i] = palette.getCompound(i).orElseGet(CompoundTag::new).getString("Name").orElse("");
        }

        List<BlockPos> wallPositions = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.getCompound(i).orElseGet(CompoundTag::new);
            int stateId = blockTag.getInt("state").orElse(0);
            // State ids outside the palette are skipped.
            if (stateId < 0 || stateId >= paletteNames.length) {
                continue;
            }

            // Matches on the name suffix only; the block actually in the world is checked to be a
            // WallBlock before it is refreshed.
            if (paletteNames[stateId].endsWith("_wall")) {
                wallPositions.add(readLocalPos(blockTag));
            }
        }

        return List.copyOf(wallPositions);
    }

    private void refreshTemplateWalls(WorldGenLevel world, BoundingBox boundingBox) {
        List<BlockPos> localWallPositions = getWallPositions();
        if (localWallPositions.isEmpty()) {
            return;
        }

        // At most two passes: a wall that changes can change the shape its wall neighbours should
        // take, so a second pass picks that up, and the loop stops early once a pass changes
        // nothing.
        for (int pass = 0; pass < 2; pass++) {
            boolean changed = false;
            for (BlockPos localPos : localWallPositions) {
                BlockPos worldPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos)
                        .offset(templatePosition);
                if (!boundingBox.isInside(worldPos)) {
                    continue;
                }

                BlockState currentState = world.getBlockState(worldPos);
                // Skips positions that no longer hold a wall block.
                if (!(currentState.getBlock() instanceof WallBlock)) {
                    continue;
                }

                // Recomputes the state from the current neighbour shapes; comparing by reference
                // works because block states are shared instances.
                BlockState refreshedState = Block.updateFromNeighbourShapes(currentState, world, worldPos);
                if (refreshedState != currentState) {
                    // Uses the full update flag, so neighbours and clients are both notified.
                    world.setBlock(worldPos, refreshedState, Block.UPDATE_ALL);
                    changed = true;
                }
            }

            if (!changed) {
                break;
            }
        }
    }

    private boolean shouldKeepSubterraneanAir(
            BlockPos localPos,
            int[][] rowMin,
            int[][] rowMax,
            int[][] colMin,
            int[][] colMax,
            Set<Long> solidPositions) {
        int x = localPos.getX();
        int y = localPos.getY();
        int z = localPos.getZ();

        // A cell lies inside its row when solid blocks sit on both sides of it along X in the same
        // layer and row; solids at X 2 and 9 make X 3 to 8 inside, but not 2 or 9.
        boolean insideRow = rowMin[y][z] != Integer.MAX_VALUE && x > rowMin[y][z] && x < rowMax[y][z];
        boolean insideCol = colMin[y][x] != Integer.MAX_VALUE && z > colMin[y][x] && z < colMax[y][x];
        // Enclosed along both axes counts as interior.
        if (insideRow && insideCol) {
            return true;
        }
        // A cell outside both spans counts as exterior.
        if (!insideRow && !insideCol) {
            return false;
        }

        // A cell enclosed along only one axis is kept when at least three of its six face
        // neighbours are solid, such as a notch with solid blocks to the north, south and below.
        int solidNeighbors = 0;
        for (BlockPos neighbor : new BlockPos[] {
                localPos.north(),
                localPos.south(),
                localPos.east(),
                localPos.west(),
                localPos.above(),
                localPos.below()
        }) {
            if (solidPositions.contains(pack(neighbor))) {
                solidNeighbors++;
            }
        }
        return solidNeighbors >= 3;
    }

    private static BlockPos readLocalPos(CompoundTag blockTag) {
        ListTag posTag = blockTag.getList("pos").orElseGet(ListTag::new);
        return new BlockPos(
                posTag.getInt(0).orElse(0),
                posTag.getInt(1).orElse(0),
                posTag.getInt(2).orElse(0));
    }

    private static boolean isAirState(String stateName) {
        return "minecraft:air".equals(stateName) || "minecraft:cave_air".equals(stateName);
    }

    private static boolean isSolidState(String stateName) {
        return !isAirState(stateName) && !"minecraft:structure_void".equals(stateName);
    }

    /**
     * Packs a position into one long key: X shifted left by 40 bits, Y by 20, and the low 20 bits
     * of Z, joined with XOR; for example, (1, 2, 3) becomes 2^40 + 2·2^20 + 3.
     */
    private static long pack(BlockPos pos) {
        return ((long) pos.getX() << 40) ^ ((long) pos.getY() << 20) ^ (pos.getZ() & 0xFFFFFL);
    }

    /**
     * This pivot is used both for template placement and for mapping positions in carveTemplateAir
     * and refreshTemplateWalls, so all of them land on the same blocks.
     */
    private static StructurePlaceSettings makeSettings(Rotation rotation) {
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(PIVOT)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);
    }

    /**
     * A local template position, plus whether it is enclosed basement air that is carved as cave
     * air.
     */
    private record AirCell(BlockPos localPos, boolean subterranean) {}

    /**
     * Holds the cached list of air cells.
     */
    private record CarveProfile(List<AirCell> cells) {}
}
