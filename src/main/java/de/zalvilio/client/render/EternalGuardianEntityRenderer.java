/*
 * Renders the eternal guardian with one fixed texture and an extra layer for held items. Each
 * frame, extractRenderState fills the base state first. It then lets the render state copy its own
 * fields from the entity and resolve held items through the inherited item model resolver, so the
 * layer only reads data prepared here.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.EternalGuardianHeldItemLayer;
import de.zalvilio.client.render.model.EternalGuardianModel;
import de.zalvilio.client.render.state.EternalGuardianRenderState;
import de.zalvilio.entity.EternalGuardianEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class EternalGuardianEntityRenderer extends MobRenderer<EternalGuardianEntity, EternalGuardianRenderState, EternalGuardianModel> {
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/eternal_guardian/eternal_guardian.png");

	public EternalGuardianEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new EternalGuardianModel(context.bakeLayer(ModEntitiesClient.ETERNAL_GUARDIAN_MODEL)), 0.5f);
		this.addLayer(new EternalGuardianHeldItemLayer<>(this));
	}

	@Override
	public EternalGuardianRenderState createRenderState() {
		return new EternalGuardianRenderState();
	}

	@Override
	public void extractRenderState(EternalGuardianEntity entity, EternalGuardianRenderState state, float tickProgress) {
		super.extractRenderState(entity, state, tickProgress);
		// Runs after the superclass call so the guardian-specific fields are written on top of the
		// base state that was already extracted.
		state.fromEntity(entity);
		EternalGuardianRenderState.extractHeldItems(entity, state, this.itemModelResolver);
	}

	@Override
	public Identifier getTextureLocation(EternalGuardianRenderState state) {
		return TEXTURE;
	}
}
