/*
 * Builds a twelve-pixel body with a small head block and four flat wing planes, then moves the
 * wings and the body from ageInTicks alone. The model takes the plain LivingEntityRenderState and
 * reads only its age, so walking, attacks and any other state leave the pose unchanged.
 * super.setupAnim first puts the parts back to their mesh pose, which keeps the += bob on body.y
 * from building up frame after frame.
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
 * A dragonfly: a long thin body and two pairs of wings that beat in opposition, the hind pair half
 * a stroke behind the front pair.
 */
public class DragonflyEntityModel extends EntityModel<LivingEntityRenderState> {
    private final ModelPart body;
    private final ModelPart leftFrontWing;
    private final ModelPart rightFrontWing;
    private final ModelPart leftHindWing;
    private final ModelPart rightHindWing;

    public DragonflyEntityModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.leftFrontWing = this.body.getChild("left_front_wing");
        this.rightFrontWing = this.body.getChild("right_front_wing");
        this.leftHindWing = this.body.getChild("left_hind_wing");
        this.rightHindWing = this.body.getChild("right_hind_wing");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -1.0F, -4.0F, 2.0F, 2.0F, 12.0F)
                        .texOffs(0, 14).addBox(-1.5F, -1.5F, -6.0F, 3.0F, 3.0F, 2.0F),
                PartPose.offset(0.0F, 20.0F, 0.0F));
        // The wings are zero-height boxes, so each one is a flat plane. The right wings mirror the
        // same UVs, and the hind pair is one pixel shorter and sits 2.5 pixels further back.
        body.addOrReplaceChild("left_front_wing", CubeListBuilder.create().texOffs(16, 0).addBox(0.0F, 0.0F, -1.0F, 8.0F, 0.0F, 2.0F),
                PartPose.offset(1.0F, -1.0F, -2.0F));
        body.addOrReplaceChild("right_front_wing", CubeListBuilder.create().texOffs(16, 0).mirror().addBox(-8.0F, 0.0F, -1.0F, 8.0F, 0.0F, 2.0F),
                PartPose.offset(-1.0F, -1.0F, -2.0F));
        body.addOrReplaceChild("left_hind_wing", CubeListBuilder.create().texOffs(16, 2).addBox(0.0F, 0.0F, -1.0F, 7.0F, 0.0F, 2.0F),
                PartPose.offset(1.0F, -1.0F, 0.5F));
        body.addOrReplaceChild("right_hind_wing", CubeListBuilder.create().texOffs(16, 2).mirror().addBox(-7.0F, 0.0F, -1.0F, 7.0F, 0.0F, 2.0F),
                PartPose.offset(-1.0F, -1.0F, 0.5F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // At 2.5 radians per tick, a full beat takes about 2.5 ticks.
        float front = Mth.cos(state.ageInTicks * 2.5F) * 0.5F;
        // cos(x + π) equals -cos(x), so hind is always the negative of front: when front is at
        // 0.5, the hind wings sit at -0.5.
        float hind = Mth.cos(state.ageInTicks * 2.5F + Mth.PI) * 0.5F;
        this.leftFrontWing.zRot = front;
        this.rightFrontWing.zRot = -front;
        this.leftHindWing.zRot = hind;
        this.rightHindWing.zRot = -hind;
        // A slow hover of ±0.5 pixel, with a period of about 63 ticks.
        this.body.y += Mth.sin(state.ageInTicks * 0.1F) * 0.5F;
    }
}
