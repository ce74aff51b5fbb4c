package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A plant of the pink moss ground.
 */
public class PinkMossPlantBlock extends TerrainSupportPlantBlock {
    public PinkMossPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.PINK_MOSS);
    }
}
