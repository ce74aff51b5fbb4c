/*
 * Builds a flat-sided fish body with a tail plane and two fin planes, and drives them from one
 * sine whose rate and depth depend on isInWater. The body itself keeps its mesh pose. Only the
 * tail and fins, reached through it, are stored.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.EndFishRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A fish: the tail beats side to side, faster in water than when it flops on land, and the side
 * fins paddle with it.
 */
public class EndFishEntityModel extends EntityModel<EndFishRenderState> {
    private final ModelPart tail;
    private final ModelPart leftFin;
    private final ModelPart rightFin;

    public EndFishEntityModel(ModelPart root) {
        super(root);
        ModelPart body = root.getChild("body");
        this.tail = body.getChild("tail");
        this.leftFin = body.getChild("left_fin");
        this.rightFin = body.getChild("right_fin");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -2.5F, -4.0F, 3.0F, 5.0F, 8.0F),
                PartPose.offset(0.0F, 21.5F, 0.0F));
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 13).addBox(0.0F, -2.5F, 0.0F, 0.0F, 5.0F, 5.0F),
                PartPose.offset(0.0F, 0.0F, 4.0F));
        body.addOrReplaceChild("left_fin", CubeListBuilder.create().texOffs(12, 13).addBox(0.0F, 0.0F, -1.0F, 2.0F, 0.0F, 2.0F),
                PartPose.offset(1.5F, 1.5F, -1.0F));
        body.addOrReplaceChild("right_fin", CubeListBuilder.create().texOffs(12, 13).mirror().addBox(-2.0F, 0.0F, -1.0F, 2.0F, 0.0F, 2.0F),
                PartPose.offset(-1.5F, 1.5F, -1.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(EndFishRenderState state) {
        super.setupAnim(state);
        // speed scales both the rate and the tail's reach. In water, sway has a period of about
        // 10.5 ticks (2π / 0.6) and the tail swings ±0.45 radians. Out of water the period is
        // about 6.2 ticks and the swing ±0.765.
        float speed = state.isInWater ? 1.0F : 1.7F;
        float sway = Mth.sin(state.ageInTicks * 0.6F * speed);
        this.tail.yRot = -sway * 0.45F * speed;
        // The fins stay splayed by 0.3 and flap ±0.2 with the tail: the left fin from 0.1 to 0.5,
        // the right mirrored from -0.1 to -0.5. The fin range does not change with speed.
        this.leftFin.zRot = 0.3F + sway * 0.2F;
        this.rightFin.zRot = -0.3F - sway * 0.2F;
    }
}
