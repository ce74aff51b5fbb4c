package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Outer leaves of the tenanea tree, hanging off its leaf blocks.
 */
public class TenaneaOuterLeavesBlock extends FurBlock {
    public TenaneaOuterLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
