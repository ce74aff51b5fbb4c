// Stand-in for Minecraft's block model render state: the block state resolved for drawing, if any.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    private BlockState blockState;

    public boolean isEmpty() {
        return blockState == null;
    }

    public void clear() {
        this.blockState = null;
    }

    void set(BlockState blockState) {
        this.blockState = blockState;
    }

    /** The block state this was resolved from, or null. */
    public BlockState blockState() {
        return blockState;
    }

    /** Draws the block; the stand-in has no block models, so nothing is drawn. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, int packedOverlay, int outlineColor) {
    }
}
