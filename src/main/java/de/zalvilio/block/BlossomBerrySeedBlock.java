/*
 * Declares a terrain crop whose ground is pink moss, given through the TerrainCropBlock
 * constructor.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blossom berry crop on pink moss.
 */
public class BlossomBerrySeedBlock extends TerrainCropBlock {
    public BlossomBerrySeedBlock(BlockBehaviour.Properties properties) {
        // ModBlocks.PINK_MOSS is read when this constructor runs, so it must already be set by
        // then.
        super(properties, ModBlocks.PINK_MOSS);
    }
}
