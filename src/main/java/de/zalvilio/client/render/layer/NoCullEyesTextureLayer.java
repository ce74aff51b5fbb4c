/*
 * Adds a glowing overlay pass for any living entity by resubmitting the parent model with a
 * no-cull eyes render type. The texture comes from AnimatedEntityTextures.resolve with the fixed
 * base texture and state.ageInTicks. The colour is untinted (-1), and invisible entities are
 * skipped.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.AnimatedEntityTextures;
import de.zalvilio.client.render.NoCullEyesRenderTypes;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class NoCullEyesTextureLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {

    /**
     * Used in place of the caller's packedLight, so the pass is lit the same wherever the entity
     * stands.
     */
    private static final int FULL_BRIGHT = 15728640;

    private final Identifier texture;

    public NoCullEyesTextureLayer(RenderLayerParent<S, M> parent, Identifier texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, S state, float yRot, float xRot) {
        if( state.isInvisible ) return;
        // Overlay coords still come from the state, with 0 as the white-overlay progress, so the
        // state's damage tint also applies to this pass.
        submitNodeCollector.order(2).submitModel(
                this.getParentModel(),
                state,
                poseStack,
                NoCullEyesRenderTypes.eyes(AnimatedEntityTextures.resolve(this.texture, state.ageInTicks)),
                FULL_BRIGHT,
                LivingEntityRenderer.getOverlayCoords(state, 0),
                -1,
                null,
                state.outlineColor,
                null
        );
    }
}
