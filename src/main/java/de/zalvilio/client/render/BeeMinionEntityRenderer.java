/*
 * Draws the bee minion with its baked model, a 0.45 shadow radius and one fixed texture. Each
 * frame, extractRenderState fills the shared living-entity fields through the base class, and then
 * the bee render state reads its own data from the entity through fromEntity.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.BeeMinionModel;
import de.zalvilio.client.render.state.BeeMonsterRenderState;
import de.zalvilio.entity.BeeMinionEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class BeeMinionEntityRenderer extends MobRenderer<BeeMinionEntity, BeeMonsterRenderState, BeeMinionModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/bee_minion.png");

    public BeeMinionEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new BeeMinionModel(context.bakeLayer(ModEntitiesClient.BEE_MINION_MODEL)), 0.45F);
    }

    @Override
    public BeeMonsterRenderState createRenderState() {
        return new BeeMonsterRenderState();
    }

    @Override
    public void extractRenderState(BeeMinionEntity entity, BeeMonsterRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Runs after the base extraction, so the bee-specific state is filled on top of the shared
        // fields.
        state.fromEntity(entity);
    }

    @Override
    public Identifier getTextureLocation(BeeMonsterRenderState state) {
        return TEXTURE;
    }
}
