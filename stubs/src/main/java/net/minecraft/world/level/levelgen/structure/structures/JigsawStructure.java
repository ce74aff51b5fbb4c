// Stand-in for Minecraft's JigsawStructure: only the nested types and defaults the mod names.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawStructure {
    public static final DimensionPadding DEFAULT_DIMENSION_PADDING = DimensionPadding.ZERO;
    public static final LiquidSettings DEFAULT_LIQUID_SETTINGS = LiquidSettings.APPLY_WATERLOGGING;

    /**
     * Unlike the game's JigsawStructure, a Structure subclass, this stub cannot be instantiated.
     */
    private JigsawStructure() {
    }

    public record MaxDistance(int horizontal, int vertical) {
        public MaxDistance(int distance) {
            this(distance, distance);
        }
    }
}
