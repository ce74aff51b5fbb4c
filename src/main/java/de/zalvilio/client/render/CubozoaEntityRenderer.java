/*
 * Draws the cubozoa in three passes: the outer model with the variant's base texture, an
 * inner-model layer and a glow layer. extractRenderState copies the variant and visual scale from
 * the entity. The variant then picks the textures, and the visual scale scales the pose evenly.
 * Both layers use the eyes-style render type with a fixed light value and submit with order values
 * 1 and 2, inner before glow.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.CubozoaInnerModel;
import de.zalvilio.client.render.model.CubozoaOuterModel;
import de.zalvilio.client.render.state.CubozoaRenderState;
import de.zalvilio.entity.CubozoaEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class CubozoaEntityRenderer extends MobRenderer<CubozoaEntity, CubozoaRenderState, CubozoaOuterModel> {
    /**
     * Indexed by variant; entry i of GLOW_TEXTURES is the glow for entry i here.
     */
    private static final Identifier[] TEXTURES = new Identifier[]{
            Identifier.fromNamespaceAndPath("deadline", "textures/entity/cubozoa/cubozoa.png"),
            Identifier.fromNamespaceAndPath("deadline", "textures/entity/cubozoa/cubozoa_sulphur.png")
    };
    private static final Identifier[] GLOW_TEXTURES = new Identifier[]{
            Identifier.fromNamespaceAndPath("deadline", "textures/entity/cubozoa/cubozoa_glow.png"),
            Identifier.fromNamespaceAndPath("deadline", "textures/entity/cubozoa/cubozoa_sulphur_glow.png")
    };

    public CubozoaEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new CubozoaOuterModel(context.bakeLayer(ModEntitiesClient.CUBOZOA_MODEL)), 0.5F);
        this.addLayer(new CubozoaInnerLayer(this, new CubozoaInnerModel(context.bakeLayer(ModEntitiesClient.CUBOZOA_INNER_MODEL))));
        this.addLayer(new CubozoaGlowLayer(this));
    }

    @Override
    protected void scale(CubozoaRenderState state, PoseStack poseStack) {
        // Scales all three axes by the entity's own visual scale, which both layers also inherit
        // through the shared pose stack.
        float scale = state.visualScale;
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public Identifier getTextureLocation(CubozoaRenderState state) {
        // floorMod keeps any variant in range, negative ones included: variant 3 picks entry 1 and
        // variant -1 also picks entry 1.
        return TEXTURES[Math.floorMod(state.variant, TEXTURES.length)];
    }

    @Override
    public CubozoaRenderState createRenderState() {
        return new CubozoaRenderState();
    }

    @Override
    public void extractRenderState(CubozoaEntity entity, CubozoaRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Copied here because the texture lookup and the layers only see the render state.
        state.variant = entity.getVariant();
        state.visualScale = entity.getVisualScale();
    }

    /**
     * Redraws the already-posed outer model with the variant's glow texture.
     */
    private static final class CubozoaGlowLayer extends RenderLayer<CubozoaRenderState, CubozoaOuterModel> {
        private CubozoaGlowLayer(RenderLayerParent<CubozoaRenderState, CubozoaOuterModel> renderer) {
            super(renderer);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, CubozoaRenderState state, float yRot, float xRot) {
            // Uses a fixed light value instead of packedLight, so the glow does not follow world
            // lighting; the colour -1 leaves it untinted.
            submitNodeCollector.order(2).submitModel(
                    getParentModel(),
                    state,
                    poseStack,
                    NoCullEyesRenderTypes.eyes(GLOW_TEXTURES[Math.floorMod(state.variant, GLOW_TEXTURES.length)]),
                    15728640,
                    LivingEntityRenderer.getOverlayCoords(state, 0.0F),
                    -1,
                    null,
                    state.outlineColor,
                    null
            );
        }
    }

    /**
     * Draws a separate inner model that the renderer does not animate, so it is posed here each
     * frame.
     */
    private static final class CubozoaInnerLayer extends RenderLayer<CubozoaRenderState, CubozoaOuterModel> {
        private final CubozoaInnerModel model;

        private CubozoaInnerLayer(RenderLayerParent<CubozoaRenderState, CubozoaOuterModel> renderer, CubozoaInnerModel model) {
            super(renderer);
            this.model = model;
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, CubozoaRenderState state, float yRot, float xRot) {
            // Uses the same variant wrapping as the base texture, and the inner model is drawn
            // with that base texture, not a glow one.
            int variant = Math.floorMod(state.variant, TEXTURES.length);
            // Must run before submitting, or the inner model would be drawn in a stale pose.
            model.setupAnim(state);
            submitNodeCollector.order(1).submitModel(
                    model,
                    state,
                    poseStack,
                    NoCullEyesRenderTypes.eyes(TEXTURES[variant]),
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
