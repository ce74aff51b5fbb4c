/*
 * Like the umbrella slime, reuses the slime renderer with its own texture and a replacement outer
 * layer, then adds a wind layer on top.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.VariantSlimeOuterLayer;
import de.zalvilio.client.render.layer.WindSlimeWindLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.resources.Identifier;

public class WindSlimeRenderer extends SlimeRenderer {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/slime/wind_slime.png");

    public WindSlimeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Swap SlimeRenderer's SlimeOuterLayer for our variant-aware one.
        layers.removeIf(layer -> layer.getClass().getName().endsWith("SlimeOuterLayer"));
        // Added after the removal, since its class name also ends with the suffix matched above.
        addLayer(new VariantSlimeOuterLayer(this, context.getModelSet(), TEXTURE));
        // Added last, so it follows the outer layer in the layer list.
        this.addLayer(new WindSlimeWindLayer(this, context.getModelSet()));
    }

    @Override
    public Identifier getTextureLocation(SlimeRenderState state) {
        return TEXTURE;
    }
}
