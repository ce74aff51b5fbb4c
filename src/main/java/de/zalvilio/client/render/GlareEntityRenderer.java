/*
 * Renders the glare as an ageable mob, choosing between an adult and a baby model baked from
 * separate layers, with a flower layer on top. extractRenderState stores the entity itself in the
 * render state instead of copying individual fields, so the layer and model can read it directly
 * when drawing.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.GlareFlowerFeatureRenderer;
import de.zalvilio.client.render.model.GlareEntityModel;
import de.zalvilio.client.render.state.GlareRenderState;
import de.zalvilio.entity.GlareEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

public class GlareEntityRenderer extends AgeableMobRenderer<GlareEntity, GlareRenderState, GlareEntityModel> {
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/glare/glare.png");

	public GlareEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new GlareEntityModel(context.bakeLayer(ModEntitiesClient.GLARE_MODEL)), new GlareEntityModel(context.bakeLayer(ModEntitiesClient.GLARE_BABY_MODEL)), 0.7f);
		this.addLayer(new GlareFlowerFeatureRenderer(this));
	}

	@Override
	public GlareRenderState createRenderState() {
		return new GlareRenderState();
	}

	@Override
	public void extractRenderState(GlareEntity entity, GlareRenderState state, float tickProgress) {
		super.extractRenderState(entity, state, tickProgress);
		// This is a live entity reference, not a snapshot, so values read through it reflect the
		// entity at draw time.
		state.glare = entity;
	}

	@Override
	public Identifier getTextureLocation(GlareRenderState state) {
		return TEXTURE;
	}
}
