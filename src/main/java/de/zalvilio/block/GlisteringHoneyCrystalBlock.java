/*
 * Declares a block whose behaviour comes entirely from TransparentBlock, adding nothing of its
 * own.
 */
package de.zalvilio.block;

import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Glowing, glass-like honey crystal.
 */
public class GlisteringHoneyCrystalBlock extends TransparentBlock {
    public GlisteringHoneyCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
