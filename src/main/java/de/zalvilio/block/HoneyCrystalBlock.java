/*
 * A plain block with no behaviour of its own; everything comes from the given properties.
 */
package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A honey crystal block.
 */
public class HoneyCrystalBlock extends Block {
    public HoneyCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
