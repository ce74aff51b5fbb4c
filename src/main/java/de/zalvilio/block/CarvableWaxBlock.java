/*
 * A plain block with no behaviour beyond Block's, built from the properties passed in.
 */
package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A block of wax.
 */
public class CarvableWaxBlock extends Block {
    public CarvableWaxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
