package de.zalvilio.client.render.model;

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
 * A small bee: wings beat while it flies and rest on the ground, the legs tuck in while it flies,
 * and the body dips forward with each sting.
 */
public class BeeMinionModel extends EntityModel<BeeMonsterRenderState> {
    private final ModelPart body;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart legs;

    public BeeMinionModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.leftWing = this.body.getChild("left_wing");
        this.rightWing = this.body.getChild("right_wing");
        this.legs = this.body.getChild("legs");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3.5F, -4.0F, -5.0F, 7.0F, 7.0F, 10.0F)
                        .texOffs(26, 7).addBox(0.0F, -1.0F, 5.0F, 0.0F, 1.0F, 2.0F),
                PartPose.offset(0.0F, 19.0F, 0.0F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(9, 24).addBox(0.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F),
                PartPose.offsetAndRotation(1.5F, -4.0F, -3.0F, 0.0F, 0.2618F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 18).mirror().addBox(-9.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F),
                PartPose.offsetAndRotation(-1.5F, -4.0F, -3.0F, 0.0F, -0.2618F, 0.0F));
        body.addOrReplaceChild("legs", CubeListBuilder.create().texOffs(26, 1).addBox(-5.0F, 0.0F, 0.0F, 7.0F, 2.0F, 0.0F)
                        .texOffs(26, 3).addBox(-5.0F, 0.0F, 2.0F, 7.0F, 2.0F, 0.0F)
                        .texOffs(26, 5).addBox(-5.0F, 0.0F, 4.0F, 7.0F, 2.0F, 0.0F),
                PartPose.offset(1.5F, 3.0F, -2.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(BeeMonsterRenderState state) {
        super.setupAnim(state);
        if (state.grounded && !state.moving) {
            // Resting: wings folded flat along the back, legs down.
            this.leftWing.zRot = 0.0F;
            this.rightWing.zRot = 0.0F;
        } else {
            // Flying: a fast beat, about two strokes every three ticks, legs tucked under the body.
            float beat = Mth.cos(state.ageInTicks * 2.1F) * Mth.PI * 0.15F;
            this.leftWing.zRot = beat;
            this.rightWing.zRot = -beat;
            this.legs.xRot = Mth.PI / 4.0F;
            this.body.y += Mth.cos(state.ageInTicks * 0.18F) * 0.9F;
        }
        if (state.aggressive || state.attackTime > 0.0F) {
            // The sting: the body tips its stinger forward over the swing, most at its middle.
            this.body.xRot = Mth.sin(state.attackTime * Mth.PI) * 0.6F;
        }
    }
}
