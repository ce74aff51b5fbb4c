package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A small jellyshroom on any face of its support; standing on the ground by default.
 */
public class SmallJellyshroomBlock extends FacingAttachedPlantBlock {
    public SmallJellyshroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
