/*
 * Wraps a slime in three scrolling wind shells, drawn with the breeze wind render type and the
 * vanilla breeze wind texture. Each WindPass gives one shell its own scale, Y offset and scroll
 * speed. submit draws the shells in array order, each inside its own pushPose/popPose, so
 * transforms never stack from one pass to the next.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class WindSlimeWindLayer extends RenderLayer<SlimeRenderState, SlimeModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/breeze/breeze_wind.png");
    // Layered wind shells, each with its own scale, vertical offset and scroll speed
    private static final WindPass[] WIND_PASSES = new WindPass[]{
            new WindPass(1.06f, 0.92f, 0.02f, 0.0125f),
            new WindPass(1.18f, 1.00f, -0.03f, 0.0175f),
            new WindPass(1.32f, 1.08f, -0.08f, 0.0225f)
    };
    private final SlimeModel model;

    public WindSlimeWindLayer(RenderLayerParent<SlimeRenderState, SlimeModel> parent, EntityModelSet modelSet) {
        super(parent);
        this.model = new SlimeModel(modelSet.bakeLayer(ModelLayers.SLIME_OUTER));
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, SlimeRenderState state, float yRot, float xRot) {
        for (WindPass pass : WIND_PASSES) {
            poseStack.pushPose();
            // Translating before scaling keeps the Y offset unscaled: the first pass moves 0.02 on
            // Y, then scales X and Z by 1.06 and Y by 0.92.
            poseStack.translate(0.0f, pass.yOffset, 0.0f);
            poseStack.scale(pass.scaleXZ, pass.scaleY, pass.scaleXZ);
            // The texture's U offset is ageInTicks times the pass speed, kept between 0 and 1 by %
            // 1.0f for non-negative ages. At age 100 the first pass gives 1.25, which wraps to
            // 0.25, and the third pass gives 2.25, which also wraps to 0.25.
            submitNodeCollector.order(1).submitModel(
                    this.model,
                    state,
                    poseStack,
                    RenderTypes.breezeWind(TEXTURE, xOffset(state.ageInTicks, pass.speed) % 1.0f, 0.0f),
                    packedLight,
                    OverlayTexture.NO_OVERLAY,
                    state.outlineColor,
                    null
            );
            poseStack.popPose();
        }
    }

    private static float xOffset(float ageInTicks, float speed) {
        return ageInTicks * speed;
    }

    private record WindPass(float scaleXZ, float scaleY, float yOffset, float speed) {
    }
}
