/*
 * Draws a translucent outer shell over a slime variant, using a separate SlimeModel baked from the
 * vanilla SLIME_OUTER layer and a texture fixed at construction. Unlike the glow layers, it uses
 * the entity's own packedLight and order 1. It is skipped for invisible slimes.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class VariantSlimeOuterLayer extends RenderLayer<SlimeRenderState, SlimeModel> {

    /**
     * This model is submitted instead of the parent model, so the shell geometry comes from
     * SLIME_OUTER whatever the parent draws.
     */
    private final SlimeModel model;
    private final Identifier texture;

    public VariantSlimeOuterLayer(RenderLayerParent<SlimeRenderState, SlimeModel> parent, EntityModelSet modelSet, Identifier texture) {
        super(parent);
        // Baked once per layer instance from the model set handed to the constructor.
        this.model = new SlimeModel(modelSet.bakeLayer(ModelLayers.SLIME_OUTER));
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, SlimeRenderState state, float yRot, float xRot) {
        if( state.isInvisible ) return;
        submitNodeCollector.order(1).submitModel(
                this.model,
                state,
                poseStack,
                RenderTypes.entityTranslucent(this.texture),
                packedLight,
                LivingEntityRenderer.getOverlayCoords(state, 0.0F),
                -1,
                null,
                state.outlineColor,
                null
        );
    }
}
