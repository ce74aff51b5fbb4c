package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zalvilio.client.render.model.EnderBulletModel;
import de.zalvilio.client.render.state.EnderBulletRenderState;
import de.zalvilio.entity.EnderBulletEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Draws the ender bullet's geo model turned along its flight and spinning by its clip. Like the
 * shulker bullet it replaces, it glows at full block light and casts no shadow.
 */
public class EnderBulletEntityRenderer extends EntityRenderer<EnderBulletEntity, EnderBulletRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/enderman_overhaul/ender_bullet/ender_bullet.png");

    private final EnderBulletModel model;

    public EnderBulletEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new EnderBulletModel(context.bakeLayer(ModEntitiesClient.ENDER_BULLET_MODEL));
    }

    @Override
    public EnderBulletRenderState createRenderState() {
        return new EnderBulletRenderState();
    }

    @Override
    public void extractRenderState(EnderBulletEntity entity, EnderBulletRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.xRot = entity.getXRot();
        state.yRot = entity.getYRot();
    }

    @Override
    protected int getBlockLightLevel(EnderBulletEntity entity, BlockPos pos) {
        return 15;
    }

    @Override
    public void submit(EnderBulletRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        poseStack.pushPose();
        // The model is centred a little above the entity's feet, then turned to face its flight
        // direction and flipped into model space (Y down, 16 pixels a block).
        poseStack.translate(0.0F, 0.15F, 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.yRot));
        poseStack.mulPose(Axis.XP.rotationDegrees(state.xRot));
        poseStack.scale(-0.5F, -0.5F, 0.5F);
        this.model.setupAnim(state);
        submitNodeCollector.submitModel(
                this.model,
                state,
                poseStack,
                this.model.renderType(TEXTURE),
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                -1,
                null,
                state.outlineColor,
                null
        );
        poseStack.popPose();
        super.submit(state, poseStack, submitNodeCollector, camera);
    }
}
