/*
 * Redraws the parent model with a second texture at full brightness through RenderLayer's
 * coloredCutoutModelCopyLayerRender helper, so the texture stays lit whatever the surroundings.
 * The texture is chosen each frame by AnimatedEntityTextures.resolve from the base texture and
 * state.ageInTicks. It works for any living entity state and a matching model.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.AnimatedEntityTextures;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class FullBrightTextureLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {

    /**
     * In the packed-light format, 0xF000F0 is sky light and block light both at maximum.
     */
    private static final int FULL_BRIGHT = 15728880;

    private final Identifier texture;

    public FullBrightTextureLayer(RenderLayerParent<S, M> parent, Identifier texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, S state, float yRot, float xRot) {
        // The caller's packedLight is ignored in favour of FULL_BRIGHT; -1 leaves the colour
        // untinted, and 2 is the submission order.
        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                AnimatedEntityTextures.resolve(this.texture, state.ageInTicks),
                poseStack,
                submitNodeCollector,
                FULL_BRIGHT,
                state,
                -1,
                2
        );
    }
}
