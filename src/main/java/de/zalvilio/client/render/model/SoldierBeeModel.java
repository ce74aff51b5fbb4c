package de.zalvilio.client.render.model;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.state.BeeMonsterRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A larger bee that carries a spear in its front legs. The spear joint points forward while it
 * hunts and is thrust out over each swing; the spear layer draws the held item at that joint.
 */
public class SoldierBeeModel extends EntityModel<BeeMonsterRenderState> {
    private final ModelPart body;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart spearJoint;

    public SoldierBeeModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.leftWing = this.body.getChild("left_wing");
        this.rightWing = this.body.getChild("right_wing");
        this.spearJoint = this.body.getChild("spear_joint");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.5F, -5.0F, -6.0F, 9.0F, 9.0F, 12.0F),
                PartPose.offset(0.0F, 16.0F, 0.0F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, 0.0F, 0.0F, 11.0F, 0.0F, 7.0F),
                PartPose.offsetAndRotation(2.0F, -5.0F, -3.0F, 0.0F, 0.2618F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 21).mirror().addBox(-11.0F, 0.0F, 0.0F, 11.0F, 0.0F, 7.0F),
                PartPose.offsetAndRotation(-2.0F, -5.0F, -3.0F, 0.0F, -0.2618F, 0.0F));
        body.addOrReplaceChild("spear_joint", CubeListBuilder.create().texOffs(36, 0).addBox(-1.0F, -1.0F, -2.0F, 2.0F, 2.0F, 4.0F),
                PartPose.offset(0.0F, 3.0F, -5.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(BeeMonsterRenderState state) {
        super.setupAnim(state);
        if (!state.grounded || state.moving) {
            float beat = Mth.cos(state.ageInTicks * 2.1F) * Mth.PI * 0.15F;
            this.leftWing.zRot = beat;
            this.rightWing.zRot = -beat;
            this.body.y += Mth.cos(state.ageInTicks * 0.18F) * 0.9F;
        }
        if (state.aggressive) {
            // Hunting: the spear is levelled at the target.
            this.spearJoint.xRot = -0.35F;
        }
        // The thrust: out by up to 4 pixels at the middle of the swing, and back.
        this.spearJoint.z -= Mth.sin(state.attackTime * Mth.PI) * 4.0F;
    }

    /**
     * Moves the pose stack into the spear joint: through the body, then the joint, so the item
     * follows the bob, the aim and the thrust.
     */
    public void translateToSpear(PoseStack poseStack) {
        this.root.translateAndRotate(poseStack);
        this.body.translateAndRotate(poseStack);
        this.spearJoint.translateAndRotate(poseStack);
    }
}
