/*
 * Builds a beetle mesh with two shells, two wings and six legs, all children of the body, and
 * poses them from a WarpedBeetleRenderState. The clamped shellOpenAmount drives the shell angles
 * and decides whether the wings show at all. The wings beat only in the air, while on the ground
 * the legs swing in two alternating triples. The legs are named by index when built and looked up
 * by the same index in the constructor.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.WarpedBeetleRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A beetle whose wing cases open as it takes to the air: shellOpenAmount (0 shut, 1 open) lifts
 * and spreads the two shells, and the wings under them beat while it is off the ground. On the
 * ground the six legs walk in alternating triples.
 */
public class WarpedBeetleModel extends EntityModel<WarpedBeetleRenderState> {
    private final ModelPart leftShell;
    private final ModelPart rightShell;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    /**
     * Legs with even indices are on the left, odd ones on the right, running front to back in
     * pairs.
     */
    private final ModelPart[] legs = new ModelPart[6];

    public WarpedBeetleModel(ModelPart root) {
        super(root);
        ModelPart body = root.getChild("body");
        this.leftShell = body.getChild("left_shell");
        this.rightShell = body.getChild("right_shell");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
        for (int index = 0; index < this.legs.length; index++) {
            // The lookup relies on the builder loop having made leg_0 through leg_5.
            this.legs[index] = body.getChild("leg_" + index);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -3.0F, -7.0F, 10.0F, 5.0F, 14.0F)
                        .texOffs(0, 19).addBox(-3.0F, -2.0F, -11.0F, 6.0F, 4.0F, 4.0F),
                PartPose.offset(0.0F, 19.0F, 0.0F));
        // Both shells hinge at the top front of the body on its centre line and run 14 units back.
        // Left extends toward +x and right toward -x, so opposite zRot signs spread them apart.
        body.addOrReplaceChild("left_shell", CubeListBuilder.create().texOffs(34, 0).addBox(0.0F, -2.0F, 0.0F, 6.0F, 2.0F, 14.0F),
                PartPose.offset(0.0F, -3.0F, -7.0F));
        body.addOrReplaceChild("right_shell", CubeListBuilder.create().texOffs(34, 0).mirror().addBox(-6.0F, -2.0F, 0.0F, 6.0F, 2.0F, 14.0F),
                PartPose.offset(0.0F, -3.0F, -7.0F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 28).addBox(0.0F, 0.0F, 0.0F, 12.0F, 0.0F, 8.0F),
                PartPose.offset(1.0F, -3.0F, -5.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 28).mirror().addBox(-12.0F, 0.0F, 0.0F, 12.0F, 0.0F, 8.0F),
                PartPose.offset(-1.0F, -3.0F, -5.0F));
        for (int index = 0; index < 6; index++) {
            boolean left = index % 2 == 0;
            // Integer division gives rows at z -4, 0 and 4; for example, index 3 lands on the
            // right side at z 0.
            float z = -4.0F + (index / 2) * 4.0F;
            body.addOrReplaceChild("leg_" + index,
                    CubeListBuilder.create().texOffs(40, 19).addBox(left ? 0.0F : -6.0F, 0.0F, -0.5F, 6.0F, 1.0F, 1.0F),
                    PartPose.offsetAndRotation(left ? 4.0F : -4.0F, 1.0F, z, 0.0F, 0.0F, left ? 0.5F : -0.5F));
        }
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(WarpedBeetleRenderState state) {
        super.setupAnim(state);
        // The clamp keeps the shells within their range; a value of 1.4 opens them no further than
        // 1 does.
        float open = Mth.clamp(state.shellOpenAmount, 0.0F, 1.0F);
        // Fully open, each shell swings out 0.9 radians and tips back 0.3.
        this.leftShell.zRot = -open * 0.9F;
        this.rightShell.zRot = open * 0.9F;
        this.leftShell.xRot = this.rightShell.xRot = -open * 0.3F;
        // The wings show only when the beetle is airborne and the shells are open at all.
        // Visibility is written every frame, so landing hides the wings again.
        boolean wingsOut = !state.onGround && open > 0.0F;
        this.leftWing.visible = wingsOut;
        this.rightWing.visible = wingsOut;
        if (wingsOut) {
            // The beat amplitude grows with the opening, so half-open shells give a ±0.3 beat.
            float beat = Mth.cos(state.ageInTicks * 2.0F) * 0.6F * open;
            this.leftWing.zRot = beat;
            this.rightWing.zRot = -beat;
        }
        float walk = state.walkAnimationPos * 0.6662F * 2.0F;
        // In the air the amount is 0, so the legs hold still however the walk position runs on.
        float amount = state.onGround ? state.walkAnimationSpeed : 0.0F;
        for (int index = 0; index < this.legs.length; index++) {
            // Legs 0, 3 and 4 step together, then 1, 2 and 5.
            boolean firstTriple = index == 0 || index == 3 || index == 4;
            // Legs 0 and 4 are on the left at the front and back, and leg 3 is on the right in the
            // middle, so each triple forms a tripod.
            this.legs[index].yRot = Mth.cos(walk + (firstTriple ? 0.0F : Mth.PI)) * 0.4F * amount;
        }
    }
}
