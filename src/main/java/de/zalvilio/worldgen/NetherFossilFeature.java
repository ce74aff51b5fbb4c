/*
 * Places one of fourteen bone fossil structure templates, picked at random and randomly rotated,
 * on ground near the feature origin. place first scans down the origin column for the top of a
 * support block. It gives up when that height is at or below the floor max(minY + 8, 32), which is
 * also what findPlacementY returns when its scan finds nothing. It then centres the rotated
 * footprint on the origin and lowers it by up to six blocks until hasEnoughGroundSupport sees
 * enough bone columns resting on support, placing the template at the first height that passes.
 * isValidSupport is the single ground test shared by the height scan and the column check.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class NetherFossilFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Largest number of blocks the footprint may be lowered below the scanned height, giving seven
     * candidate heights in all.
     */
    private static final int MAX_DROP_TO_FIND_GROUND = 6;
    /**
     * Fraction of bone columns that must stand on support, rounded up and never fewer than four.
     */
    private static final double MIN_SUPPORTED_COLUMNS = 0.7D;
    /**
     * Template ids picked uniformly by index with nextInt over the array length.
     */
    private static final Identifier[] FOSSILS = new Identifier[]{
            Identifier.withDefaultNamespace("nether_fossils/fossil_1"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_2"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_3"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_4"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_5"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_6"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_7"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_8"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_9"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_10"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_11"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_12"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_13"),
            Identifier.withDefaultNamespace("nether_fossils/fossil_14")
    };

    public NetherFossilFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int placementY = findPlacementY(level, origin);

        // Uses the same floor as findPlacementY, so its fallback result always fails here; with
        // minY -64 the floor is 32, since -56 is lower.
        if (placementY <= Math.max(level.getMinY() + 8, 32)) {
            return false;
        }

        Rotation rotation = Rotation.getRandom(random);
        StructureTemplateManager manager = level.getLevel().getServer().getStructureManager();
        StructureTemplate structureTemplate = manager.getOrCreate(FOSSILS[random.nextInt(FOSSILS.length)]);

        ChunkPos chunkPos = ChunkPos.containing(origin);
        // Template blocks outside the origin's chunk widened by 16 blocks on each side, over the
        // full world height, are clipped when placing.
        BoundingBox structureBoundingBox = new BoundingBox(
                chunkPos.getMinBlockX() - 16,
                level.getMinY(),
                chunkPos.getMinBlockZ() - 16,
                chunkPos.getMaxBlockX() + 16,
                level.getMaxY(),
                chunkPos.getMaxBlockZ() + 16
        );

        // The ignore processor leaves existing terrain in place wherever the template holds air or
        // structure blocks.
        StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setBoundingBox(structureBoundingBox)
                .setRandom(random)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);

        // Only the X and Z extents after rotation matter here, so a quarter turn swaps them; Y is
        // unused for centring.
        BlockPos size = new BlockPos(
                structureTemplate.getSize(rotation).getX(),
                0,
                structureTemplate.getSize(rotation).getZ()
        );

        // Shifts the corner back by half the footprint to centre it; a 5-wide footprint at origin
        // x 100 starts at 98 and covers 98 to 102.
        BlockPos startPos = new BlockPos(
                origin.getX() - size.getX() / 2,
                placementY,
                origin.getZ() - size.getZ() / 2
        );

        // Null means none of the candidate heights had enough support, so nothing is placed.
        startPos = findGroundedStartPos(level, structureTemplate, placeSettings, startPos);

        if (startPos == null) {
            return false;
        }

        // Returns placeInWorld's own result as the feature's success.
        return structureTemplate.placeInWorld(level, startPos, startPos, placeSettings, random, 260);
    }


    // Scans downward for an air block resting on valid support and returns the support's height.
    private static int findPlacementY(WorldGenLevel level, BlockPos origin) {
        BlockPos.MutableBlockPos mutable = origin.mutable();
        int minY = Math.max(level.getMinY() + 8, 32);

        // The scan stops above minY, so any support found sits at minY or higher.
        for (int y = origin.getY(); y > minY; y--) {
            BlockState current = level.getBlockState(mutable.set(origin.getX(), y, origin.getZ()));
            // Moves mutable to the block under y, which isValidSupport reads next.
            level.getBlockState(mutable.set(origin.getX(), y - 1, origin.getZ()));

            if (current.isAir() && isValidSupport(level, mutable)) {
                return y - 1;
            }
        }

        return minY;
    }

    private static BlockPos findGroundedStartPos(WorldGenLevel level, StructureTemplate structureTemplate,
            StructurePlaceSettings placeSettings, BlockPos startPos) {
        // Tries heights from the scanned one downward, so the highest supported height wins.
        for (int drop = 0; drop <= MAX_DROP_TO_FIND_GROUND; drop++) {
            BlockPos candidate = startPos.below(drop);
            if (hasEnoughGroundSupport(level, structureTemplate, placeSettings, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean hasEnoughGroundSupport(WorldGenLevel level, StructureTemplate structureTemplate,
            StructurePlaceSettings placeSettings, BlockPos startPos) {
        // Gets the template's bone blocks at positions worked out for this start and rotation; the
        // support checks read the level at these positions.
        List<StructureTemplate.StructureBlockInfo> boneBlocks = structureTemplate.filterBlocks(
                startPos,
                placeSettings,
                Blocks.BONE_BLOCK,
                true
        );

        // A template without bone blocks never passes, so it is never placed.
        if (boneBlocks.isEmpty()) {
            return false;
        }

        // Keeps the lowest bone per X/Z column, keyed by the column with Y zeroed, so stacked
        // bones count once and only the bottom one needs ground beneath it.
        Map<Long, BlockPos> lowestBonesByColumn = new HashMap<>();

        for (StructureTemplate.StructureBlockInfo blockInfo : boneBlocks) {
            BlockPos bonePos = blockInfo.pos();
            long columnKey = BlockPos.asLong(bonePos.getX(), 0, bonePos.getZ());
            BlockPos currentLowest = lowestBonesByColumn.get(columnKey);
            if (currentLowest == null || bonePos.getY() < currentLowest.getY()) {
                lowestBonesByColumn.put(columnKey, bonePos.immutable());
            }
        }

        int supportedColumns = 0;
        for (BlockPos lowestBonePos : lowestBonesByColumn.values()) {
            BlockPos supportPos = lowestBonePos.below();
            if (isValidSupport(level, supportPos)) {
                supportedColumns++;
            }
        }

        // Six columns need ceil(4.2) = 5 supported; three columns need the minimum of 4 and so can
        // never pass.
        int requiredSupportedColumns = Math.max(4, (int) Math.ceil(lowestBonesByColumn.size() * MIN_SUPPORTED_COLUMNS));
        return supportedColumns >= requiredSupportedColumns;
    }

    /**
     * Soul sand, soul soil and end stone count by name; any other block counts only if its top
     * face is sturdy.
     */
    private static boolean isValidSupport(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(Blocks.SOUL_SAND)
                || state.is(Blocks.SOUL_SOIL)
                || state.is(Blocks.END_STONE)
                || state.isFaceSturdy(level, pos, Direction.UP);
    }
}
