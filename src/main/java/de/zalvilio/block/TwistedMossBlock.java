package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A low glowing moss on end moss or jungle moss.
 */
public class TwistedMossBlock extends TerrainSupportPlantBlock {
    public TwistedMossBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.END_MOSS, ModBlocks.JUNGLE_MOSS);
    }
}
