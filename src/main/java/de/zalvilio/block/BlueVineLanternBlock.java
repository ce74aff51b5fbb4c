package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The glowing lantern on top of the adult blue vine.
 */
public class BlueVineLanternBlock extends Block {
    public BlueVineLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
