/*
 * Renders the silk moth with a single texture and the game's plain living render state. There is
 * no extractRenderState override, so the model sees only the common living data the base renderer
 * fills in.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.SilkMothEntityModel;
import de.zalvilio.entity.SilkMothEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class SilkMothEntityRenderer extends MobRenderer<SilkMothEntity, LivingEntityRenderState, SilkMothEntityModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/silk_moth.png");

    public SilkMothEntityRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new SilkMothEntityModel(context.bakeLayer(ModEntitiesClient.SILK_MOTH_MODEL)), 0.5F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
