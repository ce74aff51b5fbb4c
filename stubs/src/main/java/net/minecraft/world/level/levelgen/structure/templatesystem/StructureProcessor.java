// Stand-in for Minecraft's StructureProcessor: rewrites (or drops, with null) each template block as it is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /**
     * @param origin       the template's world position
     * @param pivot        the rotation pivot
     * @param original     the block as stored in the template (local position)
     * @param current      the block as it will be placed (world position), after earlier processors
     */
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos origin, BlockPos pivot,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings) {
        return current;
    }

    protected abstract StructureProcessorType<?> getType();
}
