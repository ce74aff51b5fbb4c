/*
 * Wick block that only declares the LIT state and starts unlit; nothing here turns it on or off,
 * so any change to LIT comes from outside this class.
 */
package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The wick on top of the super candle; it glows while LIT.
 */
public class SugarCandleWickBlock extends Block {
    /**
     * The same property object as SugarCandleBlock.LIT, so both blocks read and write one shared
     * property.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SugarCandleWickBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
