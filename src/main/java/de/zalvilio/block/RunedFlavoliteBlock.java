package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Flavolite with runes that glow while ACTIVE. The eternal variant passes true for eternal; it is
 * EternalRunedFlavoliteBlock that drives ACTIVE from its block entity, so the plain block keeps no flag.
 */
public class RunedFlavoliteBlock extends Block {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public RunedFlavoliteBlock(BlockBehaviour.Properties properties, boolean eternal) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }
}
