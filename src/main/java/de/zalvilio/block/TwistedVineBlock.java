package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Twisted vine: a dense vine growing down like DenseVineBlock.
 */
public class TwistedVineBlock extends DenseVineBlock {
    public TwistedVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
