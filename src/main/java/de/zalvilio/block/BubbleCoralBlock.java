package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Lake bubble coral, an underwater plant.
 */
public class BubbleCoralBlock extends SimpleUnderwaterPlantBlock {
    public BubbleCoralBlock(BlockBehaviour.Properties properties) {
        super(properties, true);
    }
}
