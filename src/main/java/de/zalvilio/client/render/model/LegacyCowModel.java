/*
 * Builds the head, body and four legs of the older cow layout on a 64x32 texture, and poses the
 * head and legs from the render state. The baby layer reuses the adult mesh through a half-size
 * transform, so layout changes made in createBodyLayer reach both sizes. Only the head and legs
 * are stored; the body keeps its built pose.
 */
package de.zalvilio.client.render.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.MeshTransformer;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.CowRenderState;
import net.minecraft.util.Mth;

/**
 * The classic cow shape (one layout for the 64x32 texture of the older cows): head with horns, a
 * long body turned on its side, and four legs that walk in diagonal pairs. The baby is the same
 * mesh at half size.
 */
public class LegacyCowModel extends EntityModel<CowRenderState> {
    private final ModelPart head;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    public LegacyCowModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The horn boxes sit one pixel outside each side of the eight-pixel head, at x -5 and 4,
        // and share the same UVs.
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -4.0F, -6.0F, 8.0F, 8.0F, 6.0F)
                        .texOffs(22, 0).addBox(-5.0F, -5.0F, -4.0F, 1.0F, 3.0F, 1.0F)
                        .texOffs(22, 0).addBox(4.0F, -5.0F, -4.0F, 1.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, 4.0F, -8.0F));
        // A quarter turn on X lays the box's 18-pixel height along Z, so the body runs front to
        // back and its 10-pixel depth becomes its height.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(18, 4).addBox(-6.0F, -10.0F, -7.0F, 12.0F, 18.0F, 10.0F),
                PartPose.offsetAndRotation(0.0F, 5.0F, 2.0F, Mth.HALF_PI, 0.0F, 0.0F));
        // One builder serves all four legs, so they share size and UVs. Pivoting at y 12 with a
        // 12-pixel length puts every foot at 24.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-4.0F, 12.0F, 7.0F));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(4.0F, 12.0F, 7.0F));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-4.0F, 12.0F, -6.0F));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(4.0F, 12.0F, -6.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    public static LayerDefinition createBabyBodyLayer() {
        return createBodyLayer().apply(MeshTransformer.scaling(0.5F));
    }

    @Override
    public void setupAnim(CowRenderState state) {
        super.setupAnim(state);
        // 0.017453292 is π / 180, which turns the state's degrees into radians.
        this.head.xRot = state.xRot * 0.017453292F;
        this.head.yRot = state.yRot * 0.017453292F;
        float walk = state.walkAnimationPos * 0.6662F;
        float amount = 1.4F * state.walkAnimationSpeed;
        // The right hind and left front legs use cos(walk) while the other two use the opposite
        // phase, which gives the diagonal pairs. amount sets the reach: 1.4 radians at a walk
        // speed of 1.
        this.rightHindLeg.xRot = Mth.cos(walk) * amount;
        this.leftHindLeg.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.rightFrontLeg.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.leftFrontLeg.xRot = Mth.cos(walk) * amount;
    }
}
