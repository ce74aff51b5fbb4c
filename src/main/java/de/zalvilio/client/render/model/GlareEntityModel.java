package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.GlareRenderState;
import de.zalvilio.entity.GlareEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.MeshTransformer;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

/**
 * The glare: a mossy cube with a face whose eyes wander over it, and a leafy skirt that flutters
 * while it flies. A grumpy glare frowns with lowered brows and shakes; a sitting one sinks and
 * folds its skirt. The adult and baby layers are the same mesh at the glare's two sizes.
 */
public class GlareEntityModel extends EntityModel<GlareRenderState> {
    private final ModelPart body;
    private final ModelPart eyes;
    private final ModelPart brows;
    private final ModelPart skirt;

    public GlareEntityModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.eyes = this.body.getChild("eyes");
        this.brows = this.body.getChild("brows");
        this.skirt = this.body.getChild("skirt");
    }

    public static LayerDefinition createAdultBodyLayer() {
        return createBodyLayer(GlareEntity.ADULT_SCALE);
    }

    public static LayerDefinition createBabyBodyLayer() {
        return createBodyLayer(GlareEntity.BABY_SCALE);
    }

    private static LayerDefinition createBodyLayer(float scale) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-8.0F, -16.0F, -8.0F, 16.0F, 16.0F, 16.0F),
                PartPose.offset(0.0F, 20.0F, 0.0F));
        body.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(0, 32).addBox(-5.0F, -2.0F, -0.5F, 10.0F, 4.0F, 1.0F),
                PartPose.offset(0.0F, -9.0F, -8.0F));
        body.addOrReplaceChild("brows", CubeListBuilder.create().texOffs(0, 37).addBox(-6.0F, -1.0F, -0.5F, 12.0F, 2.0F, 1.0F),
                PartPose.offset(0.0F, -12.0F, -8.0F));
        body.addOrReplaceChild("skirt", CubeListBuilder.create().texOffs(0, 40).addBox(-9.0F, 0.0F, -9.0F, 18.0F, 6.0F, 18.0F),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 128, 64).apply(MeshTransformer.scaling(scale));
    }

    @Override
    public void setupAnim(GlareRenderState state) {
        super.setupAnim(state);
        GlareEntity glare = state.glare;
        if (glare == null) {
            return;
        }
        // The eyes look around the face by the entity's wandering offset, in pixels.
        Vec2 eyesOffset = glare.getEyesPositionOffset();
        this.eyes.x += eyesOffset.x;
        this.eyes.y += eyesOffset.y;
        if (glare.isGrumpy()) {
            this.brows.y += 1.0F;
            this.body.zRot = Mth.sin(state.ageInTicks * 1.5F) * 0.05F;
        }
        if (glare.isInSittingPose()) {
            this.body.y += 3.0F;
            this.skirt.xScale = this.skirt.zScale = 1.1F;
        } else if (!glare.onGround()) {
            // Flying: the body bobs and the skirt ripples.
            this.body.y += Mth.sin(state.ageInTicks * 0.2F) * 1.0F;
            this.skirt.yScale = 1.0F + Mth.sin(state.ageInTicks * 0.4F) * 0.1F;
        }
    }
}
