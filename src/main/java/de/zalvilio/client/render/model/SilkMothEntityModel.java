/*
 * Builds a moth mesh in which the wings and the antennae hang on the body, and poses it from plain
 * living-entity state. setupAnim drives everything from ageInTicks alone, so the moth flaps and
 * bobs at the same pace whether it moves or not. The body's vertical offset is added to, not set.
 * That relies on the parent call restoring the pose each frame; without it the bob would pile up.
 */
package de.zalvilio.client.render.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/**
 * A moth: a furry body with two broad wings that flap slowly and a pair of feathered antennae that
 * sway with them.
 */
public class SilkMothEntityModel extends EntityModel<LivingEntityRenderState> {
    private final ModelPart body;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart antennae;

    public SilkMothEntityModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.leftWing = this.body.getChild("left_wing");
        this.rightWing = this.body.getChild("right_wing");
        this.antennae = this.body.getChild("antennae");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -1.5F, -3.0F, 3.0F, 3.0F, 7.0F),
                PartPose.offset(0.0F, 21.0F, 0.0F));
        // The wings are flat planes of zero height, hinged at the top edges of the body so that
        // zRot lifts them.
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 10).addBox(0.0F, 0.0F, -3.0F, 7.0F, 0.0F, 7.0F),
                PartPose.offset(1.5F, -1.5F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 10).mirror().addBox(-7.0F, 0.0F, -3.0F, 7.0F, 0.0F, 7.0F),
                PartPose.offset(-1.5F, -1.5F, 0.0F));
        // The antennae are a single flat plane at the front of the body, tipped by xRot as one
        // piece.
        body.addOrReplaceChild("antennae", CubeListBuilder.create().texOffs(14, 0).addBox(-2.0F, -3.0F, 0.0F, 4.0F, 3.0F, 0.0F),
                PartPose.offset(0.0F, -1.0F, -3.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // The flap runs between -0.7 and 0.7 radians, and the right wing gets the opposite sign so
        // the two wings mirror each other.
        float flap = Mth.cos(state.ageInTicks * 0.9F) * 0.7F;
        this.leftWing.zRot = flap;
        this.rightWing.zRot = -flap;
        // The antennae rest tipped back by 0.3 and sway by ±0.105, in step with the flap.
        this.antennae.xRot = -0.3F + flap * 0.15F;
        // This bob runs at half the flap's phase rate and moves the body, with its wings and
        // antennae, by up to 0.6 units.
        this.body.y += Mth.sin(state.ageInTicks * 0.45F) * 0.6F;
    }
}
