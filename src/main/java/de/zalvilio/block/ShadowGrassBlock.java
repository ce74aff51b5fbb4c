package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The shadow forest ground: End grass registered on its own, with the same bone meal and reversion
 * rules.
 */
public class ShadowGrassBlock extends EndGrassBlock {
    public ShadowGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
