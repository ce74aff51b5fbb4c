// Stand-in for Minecraft's LivingEntityRenderer: extracts the living state (with the walk animation), turns and
// poses its model from it, submits it, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final ItemModelResolver itemModelResolver;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.itemModelResolver = context.getItemModelResolver();
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
        state.scale = entity.getScale();
        state.isBaby = entity.isBaby();
        state.ageScale = state.isBaby ? 0.5F : 1.0F;
        state.isInWater = entity.isInWater();
        state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
    }

    protected void scale(S state, PoseStack poseStack) {
    }

    protected boolean isShaking(S state) {
        return state.isFullyFrozen;
    }

    /** Turns the model to the body's yaw; a shaking entity's yaw jitters with its age. */
    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float scale) {
        if (isShaking(state)) bodyRot += (float) (Math.cos(Mth.floor(state.ageInTicks) * 3.25F) * Math.PI * 0.4F);
        // Only the yaw is applied; Minecraft also tips a dying entity over and handles sleeping
        // and upside-down poses.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }

    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
    }

    /** Poses and submits the model with the state's texture, then every layer in the order added. */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.scale(state.scale, state.scale, state.scale);
        setupRotations(state, poseStack, state.bodyRot, state.scale);
        scale(state, poseStack);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        Identifier texture = getTextureLocation(state);
        if (!state.isInvisible && texture != null) {
            collector.submitModel(model, state, poseStack, model.renderType(texture), state.lightCoords,
                    getOverlayCoords(state, 0.0F), -1, null, state.outlineColor, null);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }
}
