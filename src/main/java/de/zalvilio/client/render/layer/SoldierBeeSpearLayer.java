/*
 * Draws the item a soldier bee holds at the model's spear anchor. The parent model's
 * translateToSpear moves the pose there, then the item is turned and nudged. It is submitted with
 * the entity's light and no overlay.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zalvilio.client.render.model.SoldierBeeModel;
import de.zalvilio.client.render.state.BeeMonsterRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class SoldierBeeSpearLayer extends RenderLayer<BeeMonsterRenderState, SoldierBeeModel> {
    public SoldierBeeSpearLayer(RenderLayerParent<BeeMonsterRenderState, SoldierBeeModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, BeeMonsterRenderState state, float yRot, float xRot) {
        // An empty held item returns before pushPose, so the stack stays balanced.
        if (state.heldItem.isEmpty()) return;
        poseStack.pushPose();
        this.getParentModel().translateToSpear(poseStack);
        // The -0.02 translate comes after the -90 degree X rotation, so it moves along the rotated
        // Y axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.translate(0.0D, -0.02D, 0.0D);
        state.heldItem.submit(poseStack, collector, packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
