/*
 * Builds a flat body with two broad wing slabs and a long tail rod, and animates them from
 * ageInTicks, with isMoving choosing the rate and the depth. A single strength value drives both
 * wings and the tail, so changing it changes the whole stroke. The body itself is not stored and
 * keeps its mesh pose.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.MantarayRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A ray gliding over the void: two broad wings that beat in long strokes while it travels and
 * barely ripple while it hovers, and a tail that trails behind with the stroke.
 */
public class MantarayModel extends EntityModel<MantarayRenderState> {
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart tail;

    public MantarayModel(ModelPart root) {
        super(root);
        ModelPart body = root.getChild("body");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
        this.tail = body.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -1.5F, -8.0F, 10.0F, 3.0F, 14.0F),
                PartPose.offset(0.0F, 22.0F, 0.0F));
        // Each wing reaches 14 pixels beyond the 10-pixel body, for a span of 38.
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 17).addBox(0.0F, -0.5F, -6.0F, 14.0F, 1.0F, 11.0F),
                PartPose.offset(5.0F, 0.0F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 17).mirror().addBox(-14.0F, -0.5F, -6.0F, 14.0F, 1.0F, 11.0F),
                PartPose.offset(-5.0F, 0.0F, 0.0F));
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 29).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 14.0F),
                PartPose.offset(0.0F, 0.0F, 6.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(MantarayRenderState state) {
        super.setupAnim(state);
        // Moving, the wings swing ±0.45 radians over about 31 ticks (2π / 0.2); hovering, ±0.08
        // over about 63 ticks.
        float strength = state.isMoving ? 0.45F : 0.08F;
        float stroke = Mth.sin(state.ageInTicks * (state.isMoving ? 0.2F : 0.1F));
        this.leftWing.zRot = stroke * strength;
        this.rightWing.zRot = -stroke * strength;
        // The tail always runs at rate 0.2, one radian behind the moving stroke, with half the
        // wing reach: ±0.225 while moving and ±0.04 while hovering. While hovering it therefore
        // beats twice as fast as the wings.
        this.tail.xRot = Mth.sin(state.ageInTicks * 0.2F - 1.0F) * strength * 0.5F;
    }
}
