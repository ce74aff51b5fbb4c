package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Jungle vine: a dense vine of the umbrella jungle, growing down like DenseVineBlock.
 */
public class JungleVineBlock extends DenseVineBlock {
    public JungleVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
