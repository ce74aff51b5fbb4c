package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A lake-shore plant that grows on end moss.
 */
public class LakeBushPlantBlock extends TerrainSupportPlantBlock {
    public LakeBushPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.END_MOSS);
    }
}
