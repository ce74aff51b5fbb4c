/*
 * Draws the items an Eternal Guardian holds, attaching each one to the model's hand through
 * ArmedModel.translateToHand. submit handles the right hand, then the left. renderArmWithItem
 * wraps each hand in its own pushPose/popPose, so one hand's transforms never reach the other hand
 * or any later layer.
 */
package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zalvilio.client.render.state.EternalGuardianRenderState;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The model type must be both an EntityModel and an ArmedModel so that translateToHand can be
 * called on the parent model.
 */
public class EternalGuardianHeldItemLayer<M extends EntityModel<EternalGuardianRenderState> & ArmedModel> extends RenderLayer<EternalGuardianRenderState, M> {

    public EternalGuardianHeldItemLayer(RenderLayerParent<EternalGuardianRenderState, M> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, EternalGuardianRenderState state, float yRot, float xRot) {
        this.renderArmWithItem(state, state.rightHandItem, HumanoidArm.RIGHT, poseStack, collector, packedLight);
        this.renderArmWithItem(state, state.leftHandItem, HumanoidArm.LEFT, poseStack, collector, packedLight);
    }

    private void renderArmWithItem(EternalGuardianRenderState state, ItemStackRenderState item, HumanoidArm arm, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        // An empty hand returns before pushPose, so there is nothing to pop.
        if( item.isEmpty() ) return;

        poseStack.pushPose();
        this.getParentModel().translateToHand(state, arm, poseStack);
        // After moving into the hand, the item is turned -90 degrees about X and 180 degrees about
        // Y. The following translate runs in this rotated frame, so its 0.12 and -0.76 are along
        // the rotated axes.
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));

        poseStack.translate(0.0D, 0.12D, -0.76D);

        item.submit(poseStack, collector, packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
