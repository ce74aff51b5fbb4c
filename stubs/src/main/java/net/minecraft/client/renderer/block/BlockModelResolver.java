// Stand-in for Minecraft's BlockModelResolver: resolves a block state into its render state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext displayContext) {
        state.clear();
        if (blockState != null) state.set(blockState);
    }
}
