/*
 * Draws the Shroomloin's glow as a second pass of its parent model with a no-cull eyes render
 * type. It takes the texture from the render state each frame rather than from the layer.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.NoCullEyesRenderTypes;
import de.zalvilio.client.render.model.ShroomloinModel;
import de.zalvilio.client.render.state.ShroomloinRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class ShroomloinGlowLayer extends RenderLayer<ShroomloinRenderState, ShroomloinModel> {

    /**
     * Replaces the caller's packedLight, so the glow does not darken with its surroundings.
     */
    private static final int FULL_BRIGHT = 15728640;

    public ShroomloinGlowLayer(RenderLayerParent<ShroomloinRenderState, ShroomloinModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, ShroomloinRenderState state, float yRot, float xRot) {
        if( state.isInvisible ) return;
        // With no glowTexture in the state there is nothing to draw, so the layer returns before a
        // render type is built from it.
        if( state.glowTexture == null ) return;

        submitNodeCollector.order(2).submitModel(
                this.getParentModel(),
                state,
                poseStack,
                NoCullEyesRenderTypes.eyes(state.glowTexture),
                FULL_BRIGHT,
                LivingEntityRenderer.getOverlayCoords(state, 0),
                -1,
                null,
                state.outlineColor,
                null
        );
    }
}
