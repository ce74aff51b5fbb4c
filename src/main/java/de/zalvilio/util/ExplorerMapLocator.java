/*
 * Static helpers that find the nearest structure from a structure tag using the level's
 * map-structure search, as explorer maps do. The first method forwards its preferred radius
 * unchanged to the second, which does the actual lookup.
 */
package de.zalvilio.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

public final class ExplorerMapLocator {
    private ExplorerMapLocator() {
    }

    @Nullable
    public static BlockPos findNearestExistingStructure(
            ServerLevel level,
            TagKey<Structure> structureTag,
            BlockPos origin,
            int preferredRadius,
            boolean skipKnownStructures) {
        return findNearestExistingStructureAtRadius(
                level,
                structureTag,
                origin,
                preferredRadius,
                skipKnownStructures);
    }

    /**
     * Clamps the radius to at least 1, so a zero or negative value searches with 1.
     * skipKnownStructures is passed through unchanged, and the result is null when the search
     * finds nothing.
     */
    @Nullable
    public static BlockPos findNearestExistingStructureAtRadius(
            ServerLevel level,
            TagKey<Structure> structureTag,
            BlockPos origin,
            int searchRadius,
            boolean skipKnownStructures) {
        int effectiveSearchRadius = Math.max(1, searchRadius);
        return level.findNearestMapStructure(
                structureTag,
                origin,
                effectiveSearchRadius,
                skipKnownStructures);
    }
}
