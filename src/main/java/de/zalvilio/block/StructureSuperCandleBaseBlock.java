package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The base of the structures' super candle; a sugar candle with the same LIT property.
 */
public class StructureSuperCandleBaseBlock extends SugarCandleBlock {
    public StructureSuperCandleBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
