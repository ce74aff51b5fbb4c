/*
 * Draws the dragonfly with the plain living-entity render state, a fixed base texture and a glow
 * layer. The glow layer redraws the same model with a glow texture through the eyes-style render
 * type. It submits with order value 2 and uses a fixed light value instead of the light it is
 * given.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.DragonflyEntityModel;
import de.zalvilio.entity.DragonflyEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class DragonflyEntityRenderer extends MobRenderer<DragonflyEntity, LivingEntityRenderState, DragonflyEntityModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/dragonfly.png");
    /**
     * Drawn over the base texture by GlowLayer only.
     */
    private static final Identifier GLOW_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/dragonfly_glow.png");

    public DragonflyEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new DragonflyEntityModel(context.bakeLayer(ModEntitiesClient.DRAGONFLY_MODEL)), 0.5F);
        this.addLayer(new GlowLayer(this));
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }

    private static final class GlowLayer extends RenderLayer<LivingEntityRenderState, DragonflyEntityModel> {
        private GlowLayer(RenderLayerParent<LivingEntityRenderState, DragonflyEntityModel> renderer) {
            super(renderer);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, LivingEntityRenderState state, float yRot, float xRot) {
            // Reuses the parent model exactly as the main pass posed it. The overlay comes from
            // the state so the hurt tint still applies, and the colour -1 leaves the glow
            // untinted.
            submitNodeCollector.order(2).submitModel(
                    getParentModel(),
                    state,
                    poseStack,
                    NoCullEyesRenderTypes.eyes(GLOW_TEXTURE),
                    15728640,
                    LivingEntityRenderer.getOverlayCoords(state, 0.0F),
                    -1,
                    null,
                    state.outlineColor,
                    null
            );
        }
    }
}
