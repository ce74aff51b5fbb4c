/*
 * Builds a humanoid mesh about 40 pixels tall, from the top of the head at -16 down to the feet at
 * 24, and poses it from the render state each frame. The head follows the look angles and the
 * limbs swing from the walk cycle. The aggressive branch and then the attack branch rework the
 * arms, in that order. translateToHand applies the same root and arm transforms, so anything
 * placed with it follows the posed arm.
 */
package de.zalvilio.client.render.model;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.state.EternalGuardianRenderState;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * A tall two-handed guardian. It walks with swinging limbs, turns its head to look, raises both
 * weapons in the aggressive pose just before a swing, and brings the main arm down with the swing.
 */
public class EternalGuardianModel extends EntityModel<EternalGuardianRenderState> implements ArmedModel<EternalGuardianRenderState> {
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public EternalGuardianModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F),
                PartPose.offset(0.0F, -6.0F, 0.0F));
        // The body hangs 16 pixels from the head's pivot at -6 down to 10, where both legs pivot,
        // and the 14-pixel legs then end at 24.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(32, 0).addBox(-5.0F, 0.0F, -3.0F, 10.0F, 16.0F, 6.0F),
                PartPose.offset(0.0F, -6.0F, 0.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(0, 18).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 18.0F, 4.0F),
                PartPose.offset(-7.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(0, 18).mirror().addBox(-1.0F, -2.0F, -2.0F, 4.0F, 18.0F, 4.0F),
                PartPose.offset(7.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(16, 18).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 14.0F, 4.0F),
                PartPose.offset(-2.5F, 10.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 18).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 14.0F, 4.0F),
                PartPose.offset(2.5F, 10.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(EternalGuardianRenderState state) {
        super.setupAnim(state);
        // 0.017453292 is π / 180, which turns the state's degrees into radians.
        this.head.yRot = state.yRot * 0.017453292F;
        this.head.xRot = state.xRot * 0.017453292F;
        float walk = state.walkAnimationPos * 0.6662F;
        float amount = state.walkAnimationSpeed;
        // The legs and arms take the same cosine with π offsets, so the legs swing against each
        // other and each arm swings against the leg on its side. walkAnimationSpeed scales the
        // whole swing.
        this.rightLeg.xRot = Mth.cos(walk) * 1.4F * amount;
        this.leftLeg.xRot = Mth.cos(walk + Mth.PI) * 1.4F * amount;
        this.rightArm.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.leftArm.xRot = Mth.cos(walk) * amount;
        // The aggressive pose assigns rather than adds, so it replaces the walking arm swing while
        // it lasts.
        if (state.aggressive) {
            // Both weapons raised forward, ready to strike.
            this.rightArm.xRot = -Mth.PI / 2.0F;
            this.leftArm.xRot = -Mth.PI / 2.0F;
        }
        if (state.attackTime > 0.0F) {
            // The swing brings the main arm down through the raised pose.
            ModelPart swingArm = state.mainArm == HumanoidArm.LEFT ? this.leftArm : this.rightArm;
            // The swing peaks at attackTime 0.5, where a raised arm goes from -1.571 to about
            // -0.371, and it returns as attackTime reaches 1. Without aggression, the same amount
            // is added to the walking swing.
            swingArm.xRot += Mth.sin(state.attackTime * Mth.PI) * 1.2F;
        }
    }

    @Override
    public void translateToHand(EternalGuardianRenderState state, HumanoidArm arm, PoseStack poseStack) {
        this.root.translateAndRotate(poseStack);
        (arm == HumanoidArm.LEFT ? this.leftArm : this.rightArm).translateAndRotate(poseStack);
    }
}
