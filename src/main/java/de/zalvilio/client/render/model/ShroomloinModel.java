/*
 * Builds a four-legged mushroom mesh and poses it each frame from a ShroomloinRenderState. The
 * body and cap share one pivot, and only the cap and the legs are kept as fields and animated. In
 * setupAnim the cap follows the look angles and trembles in proportion to flashIntensity. The legs
 * swing in diagonal pairs from the walk position.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.ShroomloinRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A mushroom creature: a stalk body under a wide cap that looks where it looks, on four short
 * legs that walk in diagonal pairs. The cap trembles as the flash builds up.
 */
public class ShroomloinModel extends EntityModel<ShroomloinRenderState> {
    private final ModelPart cap;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    public ShroomloinModel(ModelPart root) {
        super(root);
        this.cap = root.getChild("cap");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body box hangs below the shared pivot at y 8 and the cap box rises above it, so the
        // cap turns about the top of the stalk.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 24).addBox(-4.0F, 0.0F, -3.0F, 8.0F, 10.0F, 6.0F),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        root.addOrReplaceChild("cap", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -6.0F, -7.0F, 14.0F, 6.0F, 14.0F),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        // The leg pivots at y 18 with 6-unit boxes reach down to 24, the bottom of the model. One
        // cube list serves all four legs.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(28, 24).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2.0F, 18.0F, 3.0F));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(2.0F, 18.0F, 3.0F));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2.0F, 18.0F, -3.0F));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(2.0F, 18.0F, -3.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(ShroomloinRenderState state) {
        super.setupAnim(state);
        this.cap.yRot = state.yRot * 0.017453292F;
        // The cap takes only half of the pitch, so it nods less than the entity looks up or down.
        this.cap.xRot = state.xRot * 0.017453292F * 0.5F;
        // When flashIntensity is 0 there is no tremble at all; at 1 the cap rocks by ±0.05
        // radians, quickly, at three radians of phase per tick.
        this.cap.zRot = Mth.sin(state.ageInTicks * 3.0F) * 0.05F * state.flashIntensity;
        float walk = state.walkAnimationPos * 0.6662F;
        float amount = 1.4F * state.walkAnimationSpeed;
        // The right hind leg and the left front leg share a phase, and the other two run half a
        // cycle behind, which gives a diagonal gait.
        this.rightHindLeg.xRot = Mth.cos(walk) * amount;
        this.leftHindLeg.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.rightFrontLeg.xRot = Mth.cos(walk + Mth.PI) * amount;
        this.leftFrontLeg.xRot = Mth.cos(walk) * amount;
    }
}
