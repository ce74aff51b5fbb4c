/*
 * Reuses the game's slime renderer with its own texture and replaces the outer jelly layer with
 * one given the same texture.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.VariantSlimeOuterLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.resources.Identifier;

public class UmbrellaSlimeRenderer extends SlimeRenderer {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/slime/umbrella_slime.png");

    public UmbrellaSlimeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Swap SlimeRenderer's SlimeOuterLayer for our variant-aware one.
        layers.removeIf(layer -> layer.getClass().getName().endsWith("SlimeOuterLayer"));
        // Must come after the removal: this layer's class name also ends with the matched suffix,
        // so adding it first would remove it as well.
        addLayer(new VariantSlimeOuterLayer(this, context.getModelSet(), TEXTURE));
    }

    @Override
    public Identifier getTextureLocation(SlimeRenderState state) {
        return TEXTURE;
    }
}
