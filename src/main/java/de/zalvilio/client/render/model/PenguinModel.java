/*
 * Builds the penguin mesh and poses it each frame from a PenguinRenderState. createBodyLayer hangs
 * the head and both flippers on the body and puts the two feet on the root, and
 * createBabyBodyLayer halves that same layout. The constructor looks the parts up by the names the
 * layer gave them, so the two must match. setupAnim lets the parent reset the pose first, then
 * aims the head and applies either the swimming pose or the walking pose, never both.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.PenguinRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.MeshTransformer;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A penguin that waddles: the body rocks side to side with its steps, the feet step in turn, the
 * flippers swing out for balance, and the head looks around. In water it lies flat and paddles
 * with its flippers. The baby is the same mesh at half size.
 */
public class PenguinModel extends EntityModel<PenguinRenderState> {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftFlipper;
    private final ModelPart rightFlipper;
    private final ModelPart leftFoot;
    private final ModelPart rightFoot;

    public PenguinModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.leftFlipper = this.body.getChild("left_flipper");
        this.rightFlipper = this.body.getChild("right_flipper");
        this.leftFoot = root.getChild("left_foot");
        this.rightFoot = root.getChild("right_foot");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body's pivot sits at its base, with the box rising 12 units above it; the head child
        // is offset by -12 so that it sits on top of the body.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -12.0F, -3.5F, 8.0F, 12.0F, 7.0F),
                PartPose.offset(0.0F, 23.0F, 0.0F));
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 19).addBox(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F)
                        .texOffs(24, 19).addBox(-1.0F, -3.0F, -5.0F, 2.0F, 1.0F, 2.0F),
                PartPose.offset(0.0F, -12.0F, 0.0F));
        body.addOrReplaceChild("left_flipper", CubeListBuilder.create().texOffs(30, 0).addBox(0.0F, 0.0F, -2.0F, 1.0F, 9.0F, 4.0F),
                PartPose.offset(4.0F, -11.0F, 0.0F));
        body.addOrReplaceChild("right_flipper", CubeListBuilder.create().texOffs(30, 0).mirror().addBox(-1.0F, 0.0F, -2.0F, 1.0F, 9.0F, 4.0F),
                PartPose.offset(-4.0F, -11.0F, 0.0F));
        // A single cube list serves both feet, and only the pivot offsets differ.
        CubeListBuilder foot = CubeListBuilder.create().texOffs(24, 24).addBox(-1.5F, 0.0F, -3.0F, 3.0F, 1.0F, 4.0F);
        root.addOrReplaceChild("left_foot", foot, PartPose.offset(2.0F, 23.0F, 0.0F));
        root.addOrReplaceChild("right_foot", foot, PartPose.offset(-2.0F, 23.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    public static LayerDefinition createBabyBodyLayer() {
        // The mesh is only scaled, so every part name stays the same and the constructor works for
        // both layers.
        return createBodyLayer().apply(MeshTransformer.scaling(0.5F));
    }

    @Override
    public void setupAnim(PenguinRenderState state) {
        super.setupAnim(state);
        // Degrees to radians: a yaw of 90 gives about 1.5708. The head is a child of the body, so
        // in water this turn adds to the body's tilt.
        this.head.yRot = state.yRot * 0.017453292F;
        this.head.xRot = state.xRot * 0.017453292F;
        if (state.isInWater) {
            // Swimming: lying flat, the flippers paddle.
            this.body.xRot = Mth.HALF_PI;
            // The paddle swings between -0.6 and 0.6, so the left flipper ranges from -0.9 to 0.3
            // and the right flipper mirrors it.
            float paddle = Mth.sin(state.ageInTicks * 0.5F) * 0.6F;
            this.leftFlipper.zRot = -0.3F - paddle;
            this.rightFlipper.zRot = 0.3F + paddle;
            // Returning here leaves body.zRot and the feet at the pose the parent call restored.
            // The walking branch in turn never sets body.xRot, and that reset is what stands the
            // penguin back up on leaving the water.
            return;
        }
        // The extra 1.5 makes the steps come faster than the plain 0.6662 rate would.
        float walk = state.walkAnimationPos * 0.6662F * 1.5F;
        float amount = state.walkAnimationSpeed;
        this.body.zRot = Mth.sin(walk) * 0.15F * amount;
        this.leftFoot.xRot = Mth.cos(walk) * 1.2F * amount;
        // Adding PI puts the right foot half a cycle behind the left, so the feet step in turn.
        this.rightFoot.xRot = Mth.cos(walk + Mth.PI) * 1.2F * amount;
        // At a standstill the flippers sit at ±0.1; at a walk speed of 1 they spread to ±0.5.
        this.leftFlipper.zRot = -0.1F - amount * 0.4F;
        this.rightFlipper.zRot = 0.1F + amount * 0.4F;
    }
}
