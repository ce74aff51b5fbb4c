// Stand-in for Minecraft's SubmitNodeStorage: the collector of a frame; it keeps each model submitted.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    /** One model drawn: at which order, with which render type, light and colour, and the pose it had. */
    public record ModelSubmit(int order, Model<?> model, Object state, RenderType renderType, int packedLight,
            int packedOverlay, int color, int outlineColor, Matrix4f pose) {}

    private final List<ModelSubmit> models = new ArrayList<>();

    public List<ModelSubmit> models() {
        return models;
    }

    public void clear() {
        models.clear();
    }

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return new OrderedSubmitNodeCollector() {
            @Override
            public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int packedLight,
                    int packedOverlay, int color, TextureAtlasSprite sprite, int outlineColor,
                    ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
                // Records the submit with a copy of its pose and drops the sprite and crumbling
                // overlay, and nothing here ever draws, while Minecraft renders the collected
                // nodes.
                models.add(new ModelSubmit(order, model, state, renderType, packedLight, packedOverlay, color, outlineColor,
                        new Matrix4f(poseStack.last().pose())));
            }
        };
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int packedLight,
            int packedOverlay, int color, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        order(0).submitModel(model, state, poseStack, renderType, packedLight, packedOverlay, color, sprite, outlineColor, crumblingOverlay);
    }
}
