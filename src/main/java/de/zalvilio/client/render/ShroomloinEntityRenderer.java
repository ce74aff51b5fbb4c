/*
 * Renders the shroomloin with a glow layer, a texture chosen by its render state, and a
 * squash-and-stretch that follows its flash intensity. The state is filled with the partial tick
 * so values can be interpolated between ticks, and converting entities are drawn shaking.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.layer.ShroomloinGlowLayer;
import de.zalvilio.client.render.model.ShroomloinModel;
import de.zalvilio.client.render.state.ShroomloinRenderState;
import de.zalvilio.entity.ShroomloinEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class ShroomloinEntityRenderer extends MobRenderer<ShroomloinEntity, ShroomloinRenderState, ShroomloinModel> {
    public ShroomloinEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new ShroomloinModel(context.bakeLayer(ModEntitiesClient.SHROOMLOIN_MODEL)), 0.7F);
        this.addLayer(new ShroomloinGlowLayer(this));
    }

    @Override
    public ShroomloinRenderState createRenderState() {
        return new ShroomloinRenderState();
    }

    @Override
    public void extractRenderState(ShroomloinEntity entity, ShroomloinRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.fromEntity(entity, partialTick);
    }

    @Override
    public Identifier getTextureLocation(ShroomloinRenderState state) {
        return state.texture;
    }

    @Override
    protected void scale(ShroomloinRenderState state, PoseStack poseStack) {
        float pulse = state.flashIntensity;
        // The wave uses the raw intensity before clamping. The clamped value is then raised to the
        // fourth power, so growth stays small until late: at 0.5 it becomes 0.0625, giving about
        // 1.024 wide and 1.008 tall; at 1.0 about 1.39 wide and 1.11 tall; at 0 both factors are
        // exactly 1.
        float pulseWave = 1.0F + Mth.sin(pulse * 100.0F) * pulse * 0.01F;
        pulse = Mth.clamp(pulse, 0.0F, 1.0F);
        pulse *= pulse;
        pulse *= pulse;
        float horizontalScale = (1.0F + pulse * 0.4F) * pulseWave;
        float verticalScale = (1.0F + pulse * 0.1F) / pulseWave;
        // The wave multiplies width and depth but divides height, so it widens and flattens the
        // body at the same time.
        poseStack.scale(horizontalScale, verticalScale, horizontalScale);
    }

    @Override
    protected boolean isShaking(ShroomloinRenderState state) {
        // Either the conversion flag or the base shaking rule is enough to make the mob shake.
        return state.converting || super.isShaking(state);
    }
}
