/*
 * A TerrainCropBlock whose only added setting is the shadow grass block handed to its superclass.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Shadow berry crop on shadow grass.
 */
public class ShadowBerryBlock extends TerrainCropBlock {
    public ShadowBerryBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlocks.SHADOW_GRASS);
    }
}
