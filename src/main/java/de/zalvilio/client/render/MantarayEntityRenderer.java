/*
 * Renders mantaray mobs with a baked MantarayModel, a 0.35 shadow radius, a texture chosen by
 * variant and a per-entity scale. Each frame, extractRenderState copies entity data into a
 * MantarayRenderState, and getTextureLocation and scale then read only that state, not the entity.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.MantarayModel;
import de.zalvilio.client.render.state.MantarayRenderState;
import de.zalvilio.entity.MantarayEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class MantarayEntityRenderer extends MobRenderer<MantarayEntity, MantarayRenderState, MantarayModel> {
    private static final Identifier BLUE_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/mantaray/mantaray_blue.png");
    private static final Identifier BROWN_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/mantaray/mantaray_brown.png");

    public MantarayEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new MantarayModel(context.bakeLayer(ModEntitiesClient.MANTARAY_MODEL)), 0.35f);
    }

    @Override
    public MantarayRenderState createRenderState() {
        return new MantarayRenderState();
    }

    @Override
    public void extractRenderState(MantarayEntity entity, MantarayRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Runs after the shared living-entity fields are filled, then lets the state pull its
        // mantaray-specific data from the entity.
        state.fromEntity(entity);
    }

    @Override
    public Identifier getTextureLocation(MantarayRenderState state) {
        // Variant 1 is brown; any other value, including unknown ones, falls back to blue.
        return state.variant == 1 ? BROWN_TEXTURE : BLUE_TEXTURE;
    }

    @Override
    protected void scale(MantarayRenderState state, PoseStack poseStack) {
        // The uniform visual scale is applied before the parent's scaling, and both multiply into
        // the same pose.
        poseStack.scale(state.visualScale, state.visualScale, state.visualScale);
        super.scale(state, poseStack);
    }
}
