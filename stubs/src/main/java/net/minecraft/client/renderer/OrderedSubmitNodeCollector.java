// Stand-in for Minecraft's OrderedSubmitNodeCollector: takes what is drawn at one order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Only model submission is declared here; Minecraft's interface also takes shadows, name tags,
 * text and other nodes.
 */
public interface OrderedSubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int packedLight,
            int packedOverlay, int color, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay);

    default <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int packedLight,
            int packedOverlay, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        submitModel(model, state, poseStack, renderType, packedLight, packedOverlay, -1, null, outlineColor, crumblingOverlay);
    }
}
