/*
 * Defines a crop that reuses TerrainCropBlock, passing ModBlocks.CHORUS_NYLIUM as the terrain
 * block it needs.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Chorus mushroom crop on chorus nylium.
 */
public class ChorusMushroomSeedBlock extends TerrainCropBlock {
    public ChorusMushroomSeedBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.CHORUS_NYLIUM);
    }
}
