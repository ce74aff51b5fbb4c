/*
 * Reuses the game's frog renderer and model for the warped toad, overriding only which texture is
 * drawn.
 */
package de.zalvilio.client.render;

import de.zalvilio.entity.WarpedToadEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FrogRenderer;
import net.minecraft.client.renderer.entity.state.FrogRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.frog.Frog;

public class WarpedToadEntityRenderer extends FrogRenderer {
    private static final Identifier WARPED_TOAD_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/toad/warped_toad.png");
    private static final Identifier COLD_FROG_TEXTURE = Identifier.withDefaultNamespace("textures/entity/frog/frog_cold.png");

    public WarpedToadEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void extractRenderState(Frog entity, FrogRenderState state, float partialTick) {
        // The texture is set after the base extraction, so it replaces whatever the frog renderer
        // chose there. Any frog that is not a warped toad, and any toad whose flag is off, gets
        // the warped texture; only a toad with the flag active gets the cold frog texture from the
        // default namespace.
        super.extractRenderState(entity, state, partialTick);
        if (entity instanceof WarpedToadEntity toad && toad.isSchnuerschuhActive()) {
            state.texture = COLD_FROG_TEXTURE;
        } else {
            state.texture = WARPED_TOAD_TEXTURE;
        }
    }

    @Override
    public Identifier getTextureLocation(FrogRenderState state) {
        return state.texture;
    }
}
