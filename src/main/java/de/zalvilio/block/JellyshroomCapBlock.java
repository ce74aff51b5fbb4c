package de.zalvilio.block;

import net.minecraft.world.level.block.SlimeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Bouncy jellyshroom cap, a slime-like block with the umbrella tree membrane's settings.
 */
public class JellyshroomCapBlock extends SlimeBlock {
    public JellyshroomCapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
