package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Two-block twisted umbrella moss: as UmbrellaMossTallBlock, on end moss or jungle moss.
 */
public class TwistedUmbrellaMossTallBlock extends UmbrellaMossTallBlock {
    public TwistedUmbrellaMossTallBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.END_MOSS, ModBlocks.JUNGLE_MOSS);
    }
}
