/*
 * Renders the scarab with one fixed texture and a small shadow; per-entity data reaches the model
 * only through the render state filled in extractRenderState.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.ScarabModel;
import de.zalvilio.client.render.state.ScarabRenderState;
import de.zalvilio.entity.ScarabEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class ScarabEntityRenderer extends MobRenderer<ScarabEntity, ScarabRenderState, ScarabModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/enderman_overhaul/scarab/scarab.png");

    public ScarabEntityRenderer(EntityRendererProvider.Context context) {
        // 0.2 is the shadow radius.
        super(context, new ScarabModel(context.bakeLayer(ModEntitiesClient.SCARAB_MODEL)), 0.2f);
    }

    @Override
    public ScarabRenderState createRenderState() {
        return new ScarabRenderState();
    }

    @Override
    public void extractRenderState(ScarabEntity entity, ScarabRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Runs after the base extraction, so the scarab fields are added on top of the common
        // living data.
        state.fromEntity(entity);
    }

    @Override
    public Identifier getTextureLocation(ScarabRenderState state) {
        return TEXTURE;
    }
}
