package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Honey gloam undergrowth; it grows only on resin nylium, the honeygloam grove ground.
 */
public class HoneyGloamPlantBlock extends TerrainSupportPlantBlock {
    public HoneyGloamPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.RESIN_NYLIUM);
    }
}
