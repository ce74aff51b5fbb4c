/*
 * Renders the spirit with no shadow, an animated base texture and a glow overlay drawn without
 * culling.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.NoCullEyesTextureLayer;
import de.zalvilio.client.render.model.SpiritModel;
import de.zalvilio.client.render.state.SpiritRenderState;
import de.zalvilio.entity.SpiritEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class SpiritEntityRenderer extends MobRenderer<SpiritEntity, SpiritRenderState, SpiritModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/enderman_overhaul/spirit/spirit.png");
    private static final Identifier GLOW_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/enderman_overhaul/spirit/spirit_glow.png");

    public SpiritEntityRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0 means the spirit casts no shadow.
        super(context, new SpiritModel(context.bakeLayer(ModEntitiesClient.SPIRIT_MODEL)), 0.0F);
        this.addLayer(new NoCullEyesTextureLayer<>(this, GLOW_TEXTURE));
    }

    @Override
    public SpiritRenderState createRenderState() {
        return new SpiritRenderState();
    }

    @Override
    public void extractRenderState(SpiritEntity entity, SpiritRenderState state, float partialTick) {
        // Only the base extraction runs, so no spirit-specific fields are set here beyond the
        // common ones.
        super.extractRenderState(entity, state, partialTick);
    }

    @Override
    public Identifier getTextureLocation(SpiritRenderState state) {
        // The texture is looked up from the base texture and the entity's age in ticks every
        // frame, so the chosen texture can change as the entity ages.
        return AnimatedEntityTextures.resolve(TEXTURE, state.ageInTicks);
    }
}
