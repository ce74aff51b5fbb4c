/*
 * Builds a humanoid mesh and poses its head, arms and legs from a HumanoidRenderState. Each part
 * hangs directly on the root. The body is never looked up, so it never moves. setupAnim first sets
 * a walking swing, then the aggressive pose can overwrite the arm pitch, and last an attack swing
 * is added on top of whichever arm pose is in place.
 */
package de.zalvilio.client.render.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

/**
 * A robed humanoid. It walks with swinging limbs and looks around; while aggressive it raises both
 * arms and waves them, as a summoner calling its phantoms, and a swing brings them down.
 */
public class PhantomTamerModel extends EntityModel<HumanoidRenderState> {
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public PhantomTamerModel(ModelPart root) {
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
                PartPose.ZERO);
        // Two boxes share one pivot: the 12-tall torso, and a 20-tall robe inflated by 0.5 so it
        // wraps the torso and hangs past the hips.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 20).addBox(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 6.0F)
                        .texOffs(0, 38).addBox(-4.0F, 0.0F, -3.0F, 8.0F, 20.0F, 6.0F, new CubeDeformation(0.5F)),
                PartPose.ZERO);
        // The arm pivots sit at shoulder height, so the arm rotations swing them from there.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 46).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 46).mirror().addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 22).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(-2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 22).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(2.0F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(HumanoidRenderState state) {
        super.setupAnim(state);
        this.head.yRot = state.yRot * 0.017453292F;
        this.head.xRot = state.xRot * 0.017453292F;
        float walk = state.walkAnimationPos * 0.6662F;
        float amount = state.walkAnimationSpeed;
        // The legs swing by up to 0.7 times the walk speed, half a cycle apart.
        this.rightLeg.xRot = Mth.cos(walk) * 1.4F * amount * 0.5F;
        this.leftLeg.xRot = Mth.cos(walk + Mth.PI) * 1.4F * amount * 0.5F;
        // Each arm takes the phase of the opposite leg, so the arms swing against the legs.
        this.rightArm.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.leftArm.xRot = Mth.cos(walk) * amount;
        if (state.isAggressive) {
            float wave = Mth.cos(state.ageInTicks * 0.6662F) * 0.25F;
            // These assignments replace the walking arm swing outright. The arms point up and back
            // at three quarters of PI. The zRot spread of PI/8 plus a wave of ±0.25 only applies
            // while aggressive; otherwise zRot stays at the reset value.
            this.rightArm.xRot = -Mth.PI * 0.75F;
            this.leftArm.xRot = -Mth.PI * 0.75F;
            this.rightArm.zRot = Mth.PI / 8.0F + wave;
            this.leftArm.zRot = -Mth.PI / 8.0F - wave;
        }
        if (state.attackTime > 0.0F) {
            // A swing peaks midway, when attackTime is 0.5, at +1.2. An aggressive arm at -2.356
            // then drops to about -1.156 before rising again.
            float swing = Mth.sin(state.attackTime * Mth.PI) * 1.2F;
            this.rightArm.xRot += swing;
            this.leftArm.xRot += swing;
        }
    }
}
