/*
 * Decides whether a world-generation placement at a position should be refused because the column
 * below it runs into one of four listed lake structures. Both public entry points scan at least
 * ten blocks down. A cheap fluid scan in a 3x3 column comes first, and only if it finds fluid do
 * the structure-piece lookups run block by block down the centre column. The structure manager
 * comes from the server level behind a world-generation region or from a server level itself; any
 * other level type never blocks placement.
 */
package de.zalvilio.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class MegaLakePlacementGuard {
    /**
     * This is the minimum downward depth, and it also sets the height of the fluid-scan column.
     */
    private static final int ABOVE_LAKE_SCAN_DEPTH = 10;
    /**
     * A radius of 1 gives a 3x3 footprint, which is 9 columns per layer.
     */
    private static final int WATER_PROXIMITY_RADIUS = 1;
    /**
     * Entries missing from the structure registry are skipped, so an unregistered id never blocks
     * anything.
     */
    private static final Identifier[] PROTECTED_LAKE_STRUCTURE_IDS = new Identifier[]{
        Identifier.fromNamespaceAndPath("deadline", "megalake"),
        Identifier.fromNamespaceAndPath("deadline", "megalake_grove"),
        Identifier.fromNamespaceAndPath("deadline", "megalake_ruin"),
        Identifier.fromNamespaceAndPath("deadline", "megalake_monument")
    };

    private MegaLakePlacementGuard() {
    }

    public static boolean blocksPlacement(WorldGenLevel level, BlockPos pos) {
        return intersectsProtectedLake(level, pos, ABOVE_LAKE_SCAN_DEPTH);
    }

    /**
     * The caller's depth can only deepen the scan. A depth of 4 becomes 10, while a depth of 25
     * stays 25.
     */
    public static boolean blocksPlacement(WorldGenLevel level, BlockPos pos, int downwardScanDepth) {
        return intersectsProtectedLake(level, pos, Math.max(ABOVE_LAKE_SCAN_DEPTH, downwardScanDepth));
    }

    private static boolean intersectsProtectedLake(WorldGenLevel level, BlockPos pos, int downwardScanDepth) {
        // Cheap fluid check first; the structure lookup only runs near water.
        if (!hasNearbyWaterBelow(level, pos, downwardScanDepth, WATER_PROXIMITY_RADIUS)) {
            return false;
        }

        StructureManager structureManager = getStructureManager(level);
        // A level type that yields no structure manager is treated as having no protected lake.
        if (structureManager == null) {
            return false;
        }

        Registry<Structure> structureRegistry =
            level.registryAccess().lookupOrThrow(Registries.STRUCTURE);

        // The bound is inclusive, so a depth of 10 tests 11 positions, from pos down to
        // pos.below(10), checking only the centre column.
        for (int dy = 0; dy <= downwardScanDepth; dy++) {
            BlockPos checkPos = pos.below(dy);
            if (isProtectedLakePosition(structureManager, structureRegistry, checkPos)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any non-empty fluid counts, not only water, so lava near the origin also lets the structure
     * lookup run.
     */
    private static boolean hasNearbyWaterBelow(WorldGenLevel level, BlockPos origin, int downwardScanDepth, int horizontalRadius) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int dy = 0; dy <= downwardScanDepth; dy++) {
            int y = origin.getY() - dy;
            // Layers outside build height are skipped rather than ending the scan, so an origin
            // above the world top still reaches lower layers.
            if (level.isOutsideBuildHeight(y)) {
                continue;
            }

            // At radius 1 and depth 10 this makes at most 11 × 9 = 99 fluid reads before returning
            // false.
            for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                    mutable.set(origin.getX() + dx, y, origin.getZ() + dz);
                    if (!level.getFluidState(mutable).isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isProtectedLakePosition(StructureManager structureManager,
                                                   Registry<Structure> structureRegistry,
                                                   BlockPos pos) {
        for (Identifier structureId : PROTECTED_LAKE_STRUCTURE_IDS) {
            var structure = structureRegistry.getValue(structureId);
            if (structure == null) {
                continue;
            }

            // INVALID_START is the sentinel for no piece of this structure covering pos.
            if (structureManager.getStructureWithPieceAt(pos, structure) != StructureStart.INVALID_START) {
                return true;
            }
        }

        return false;
    }

    private static StructureManager getStructureManager(WorldGenLevel level) {
        if (level instanceof WorldGenRegion worldGenRegion) {
            return worldGenRegion.getLevel().structureManager();
        }

        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.structureManager();
        }

        return null;
    }
}
