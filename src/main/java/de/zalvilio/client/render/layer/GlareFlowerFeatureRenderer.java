package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.GlareEntityModel;
import de.zalvilio.client.render.state.GlareRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

/**
 * Draws the azalea flowers that grow on an adult glare's back, as a cutout copy of the glare model
 * with the flower texture. Babies have not grown flowers yet.
 */
public class GlareFlowerFeatureRenderer extends RenderLayer<GlareRenderState, GlareEntityModel> {
    private static final Identifier FLOWER_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/glare/glare_flowers.png");

    public GlareFlowerFeatureRenderer(RenderLayerParent<GlareRenderState, GlareEntityModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, GlareRenderState state, float yRot, float xRot) {
        if (state.isBaby) return;
        // Order 1 draws the flowers over the body, with world light and no tint.
        coloredCutoutModelCopyLayerRender(this.getParentModel(), FLOWER_TEXTURE, poseStack, submitNodeCollector, packedLight, state, -1, 1);
    }
}
