/*
 * Renders the warped beetle, choosing between two textures by a flag copied from the entity during
 * extraction.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.WarpedBeetleModel;
import de.zalvilio.client.render.state.WarpedBeetleRenderState;
import de.zalvilio.entity.WarpedBeetleEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class WarpedBeetleEntityRenderer extends MobRenderer<WarpedBeetleEntity, WarpedBeetleRenderState, WarpedBeetleModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/warped_beetle/warped_beetle.png");
    private static final Identifier CHORUS_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/warped_beetle/chorus_warped_beetle.png");

    public WarpedBeetleEntityRenderer(EntityRendererProvider.Context context) {
        // 0.7 is the shadow radius.
        super(context, new WarpedBeetleModel(context.bakeLayer(ModEntitiesClient.WARPED_BEETLE_MODEL)), 0.7f);
    }

    @Override
    public WarpedBeetleRenderState createRenderState() {
        return new WarpedBeetleRenderState();
    }

    @Override
    public void extractRenderState(WarpedBeetleEntity entity, WarpedBeetleRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The chorus flag read in getTextureLocation is set here, so it reflects the entity as of
        // this extraction.
        state.fromEntity(entity);
    }

    @Override
    public Identifier getTextureLocation(WarpedBeetleRenderState state) {
        // A state with chorus false, including one whose flag was never set, gets the plain
        // texture.
        return state.chorus ? CHORUS_TEXTURE : TEXTURE;
    }
}
