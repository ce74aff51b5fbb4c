/*
 * Draws a glowing pass of the overhauled Enderman's parent model with a no-cull eyes render type
 * over one fixed texture, with no animation or tint, and skips invisible entities.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.NoCullEyesRenderTypes;
import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class FoggyGlowTextureLayer extends RenderLayer<OverhauledEndermanRenderState, OverhauledEndermanModel> {

    /**
     * Used instead of the caller's packedLight, so the glow's brightness does not depend on nearby
     * light.
     */
    private static final int FULL_BRIGHT = 15728640;

    private final Identifier texture;

    public FoggyGlowTextureLayer(RenderLayerParent<OverhauledEndermanRenderState, OverhauledEndermanModel> parent, Identifier texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, OverhauledEndermanRenderState state, float yRot, float xRot) {
        if( state.isInvisible ) return;
        // Colour -1 has every ARGB bit set, which is opaque white, so the texture is drawn
        // untinted. Order 2 matches the other glow layers here, while the slime shell layers use
        // order 1.
        submitNodeCollector.order(2).submitModel(
                this.getParentModel(),
                state,
                poseStack,
                NoCullEyesRenderTypes.eyes(this.texture),
                FULL_BRIGHT,
                LivingEntityRenderer.getOverlayCoords(state, 0),
                -1,
                null,
                state.outlineColor,
                null
        );
    }
}
