/*
 * Draws an extra glowing pass of the overhauled Enderman's parent model over the base render,
 * using a no-cull eyes render type. The texture is whatever AnimatedEntityTextures.resolve returns
 * for the fixed base texture and the entity's age. The vertex colour comes from AuroraColorUtil,
 * computed from the entity's render position, so the tint depends on where the entity is drawn.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.AnimatedEntityTextures;
import de.zalvilio.client.render.AuroraColorUtil;
import de.zalvilio.client.render.NoCullEyesRenderTypes;
import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class AuroraTextureLayer extends RenderLayer<OverhauledEndermanRenderState, OverhauledEndermanModel> {

    /**
     * Packed light used in place of the caller's packedLight, so this pass's brightness does not
     * follow the light around the entity.
     */
    private static final int FULL_BRIGHT = 15728640;

    private final Identifier texture;

    public AuroraTextureLayer(RenderLayerParent<OverhauledEndermanRenderState, OverhauledEndermanModel> parent, Identifier texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, OverhauledEndermanRenderState state, float yRot, float xRot) {
        // Invisible entities get no glow pass at all.
        if( state.isInvisible ) return;
        submitNodeCollector.order(2).submitModel(
                this.getParentModel(),
                state,
                poseStack,
                NoCullEyesRenderTypes.eyes(AnimatedEntityTextures.resolve(this.texture, state.ageInTicks)),
                FULL_BRIGHT,
                LivingEntityRenderer.getOverlayCoords(state, 0),
                AuroraColorUtil.translucentEntityColor(state.renderX, state.renderY, state.renderZ),
                null,
                state.outlineColor,
                null
        );
    }
}
