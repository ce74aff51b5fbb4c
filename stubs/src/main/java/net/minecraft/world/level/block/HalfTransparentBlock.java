// Stand-in for Minecraft's HalfTransparentBlock: a see-through block that hides faces shared with its own kind.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbour, Direction face) {
        return neighbour.is(this) || super.skipRendering(state, neighbour, face);
    }
}
