// Stand-in for Minecraft's JigsawBlock: its orientation property and facing helpers.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike Minecraft's jigsaw, this one is not an EntityBlock and holds no block entity.
 */
public class JigsawBlock extends Block {
    public static final EnumProperty<FrontAndTop> ORIENTATION = EnumProperty.create("orientation", FrontAndTop.class);

    public JigsawBlock(Properties properties) {
        super(properties);
        registerDefaultState(getStateDefinition().any().setValue(ORIENTATION, FrontAndTop.NORTH_UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ORIENTATION);
    }

    public static Direction getFrontFacing(BlockState state) {
        return state.getValue(ORIENTATION).front();
    }
}
