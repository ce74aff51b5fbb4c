package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A glowing mushroom of the rutiscus ground.
 */
public class BoluxMushroomBlock extends TerrainSupportPlantBlock {
    public BoluxMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.RUTISCUS);
    }
}
