package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Outer leaves of the lucernia bush, hanging off its leaf blocks.
 */
public class LucerniaOuterLeavesBlock extends FurBlock {
    public LucerniaOuterLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
