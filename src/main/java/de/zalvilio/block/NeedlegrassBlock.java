package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Grass of the shadow forest; like murkweed it grows only on shadow grass.
 */
public class NeedlegrassBlock extends TerrainSupportPlantBlock {
    public NeedlegrassBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.SHADOW_GRASS);
    }
}
