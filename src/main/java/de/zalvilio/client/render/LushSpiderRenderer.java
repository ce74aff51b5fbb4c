/*
 * Renders the lush spider with the vanilla spider model and its own body texture. The constructor
 * swaps the stock spider eyes layer for a NoCullEyesTextureLayer that uses this mod's eyes
 * texture.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.NoCullEyesTextureLayer;
import de.zalvilio.entity.LushSpiderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.client.renderer.entity.layers.SpiderEyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class LushSpiderRenderer extends SpiderRenderer<LushSpiderEntity> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/spider/lush_spider.png");
    private static final Identifier EYES_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/spider/lush_spider_eyes.png");

    public LushSpiderRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The super constructor has already added the vanilla eyes layer, so it is removed here
        // before the replacement is added.
        this.layers.removeIf(layer -> layer instanceof SpiderEyesLayer);
        this.addLayer(new NoCullEyesTextureLayer<>(this, EYES_TEXTURE));
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        // Every lush spider gets the same texture, whatever its state.
        return TEXTURE;
    }
}
