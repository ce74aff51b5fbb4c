package de.zalvilio.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the block an overhauled enderman carries between its hands. The geo models have no fixed
 * hand bone, so the block follows the first of the carry bones the model has and is moved by the
 * variant's held-block offset.
 */
public class OverhauledEndermanCarriedBlockLayer extends RenderLayer<OverhauledEndermanRenderState, OverhauledEndermanModel> {
    private static final String[] CARRY_BONES = {"right_arm", "body"};

    public OverhauledEndermanCarriedBlockLayer(RenderLayerParent<OverhauledEndermanRenderState, OverhauledEndermanModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, OverhauledEndermanRenderState state, float yRot, float xRot) {
        // A cleared state means nothing is carried; it is cleared at extraction when the hands are empty.
        if (state.carriedBlock.isEmpty()) return;

        poseStack.pushPose();
        ModelPart carryPart = this.carryPart();
        if (carryPart != null) {
            this.getParentModel().root().translateAndRotate(poseStack);
            carryPart.translateAndRotate(poseStack);
        }
        Vec3 offset = state.variant.heldBlockOffset();
        poseStack.translate(offset.x, offset.y, offset.z);
        // The same turn and size as the vanilla enderman's held block: a quarter-size-smaller cube
        // tilted toward the viewer.
        poseStack.mulPose(Axis.XP.rotationDegrees(20.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(45.0F));
        poseStack.translate(0.25F, 0.1875F, 0.25F);
        poseStack.scale(-0.5F, -0.5F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        state.carriedBlock.submit(poseStack, submitNodeCollector, packedLight, LivingEntityRenderer.getOverlayCoords(state, 0.0F), state.outlineColor);
        poseStack.popPose();
    }

    private ModelPart carryPart() {
        for (String bone : CARRY_BONES) {
            ModelPart part = this.getParentModel().animatedPart(bone);
            if (part != null) {
                return part;
            }
        }
        return null;
    }
}
