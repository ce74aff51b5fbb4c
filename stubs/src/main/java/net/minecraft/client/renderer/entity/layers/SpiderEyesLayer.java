// Stand-in for Minecraft's SpiderEyesLayer: the glowing eyes over a spider (no drawing in the stand-in).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SpiderEyesLayer<M extends EntityModel<LivingEntityRenderState>> extends RenderLayer<LivingEntityRenderState, M> {
    public SpiderEyesLayer(RenderLayerParent<LivingEntityRenderState, M> renderer) {
        super(renderer);
    }

    /**
     * Draws nothing, unlike the game's layer, which adds the glowing eyes.
     */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, LivingEntityRenderState state, float yRot, float xRot) {
    }
}
