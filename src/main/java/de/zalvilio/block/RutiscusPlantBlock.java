/*
 * A plant that TerrainSupportPlantBlock ties to the rutiscus ground block handed to its
 * constructor.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A plant of the rutiscus ground.
 */
public class RutiscusPlantBlock extends TerrainSupportPlantBlock {
    public RutiscusPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.RUTISCUS);
    }
}
