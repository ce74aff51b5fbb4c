/*
 * Draws the end fish in one of eight texture variants, scaled per entity, with a second glowing
 * pass on top. extractRenderState copies the variant and visual scale from the entity into the
 * render state, and the texture lookup, the scale step and the glow layer all read those two
 * fields afterwards.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.EndFishEntityModel;
import de.zalvilio.client.render.state.EndFishRenderState;
import de.zalvilio.entity.EndFishEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class EndFishEntityRenderer extends MobRenderer<EndFishEntity, EndFishRenderState, EndFishEntityModel> {
	/**
	 * Both arrays are indexed by variant and filled once in the static block with matching paths,
	 * so entry i of each belongs to the same variant.
	 */
	private static final Identifier[] TEXTURES = new Identifier[8];
	private static final Identifier[] GLOW_TEXTURES = new Identifier[8];

	static {
		for (int index = 0; index < 8; index++) {
			TEXTURES[index] = Identifier.fromNamespaceAndPath("deadline", "textures/entity/end_fish/end_fish_" + index + ".png");
			GLOW_TEXTURES[index] = Identifier.fromNamespaceAndPath("deadline", "textures/entity/end_fish/end_fish_" + index + "_glow.png");
		}
	}

	public EndFishEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new EndFishEntityModel(context.bakeLayer(ModEntitiesClient.END_FISH_MODEL)), 0.5f);
		this.addLayer(new GlowLayer(this));
	}

	@Override
	protected void scale(EndFishRenderState renderState, PoseStack matrices) {
		// The same factor goes on all three axes, so a visualScale of 1.5 draws the fish half
		// again as large in every direction.
		float scale = renderState.visualScale;
		matrices.scale(scale, scale, scale);
	}

	@Override
	public Identifier getTextureLocation(EndFishRenderState state) {
		// floorMod keeps any stored variant inside the array: variant 9 maps to index 1, and a
		// negative variant such as -1 maps to 7 instead of throwing.
		return TEXTURES[Math.floorMod(state.variant, TEXTURES.length)];
	}

	@Override
	public EndFishRenderState createRenderState() {
		return new EndFishRenderState();
	}

	@Override
	public void extractRenderState(EndFishEntity entity, EndFishRenderState state, float tickProgress) {
		super.extractRenderState(entity, state, tickProgress);
		state.variant = entity.getVariant();
		state.visualScale = entity.getVisualScale();
	}

	private static final class GlowLayer extends RenderLayer<EndFishRenderState, EndFishEntityModel> {
		private GlowLayer(RenderLayerParent<EndFishRenderState, EndFishEntityModel> context) {
			super(context);
		}

		@Override
		public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, EndFishRenderState state, float limbAngle, float limbDistance) {
			// Submits the parent model a second time with the variant's glow texture, using the
			// same floorMod index as the base texture so the two always match. The light value
			// passed is a fixed constant, not the incoming light argument.
			queue.order(2).submitModel(
				this.getParentModel(),
				state,
				matrices,
				NoCullEyesRenderTypes.eyes(GLOW_TEXTURES[Math.floorMod(state.variant, GLOW_TEXTURES.length)]),
				15728640,
				LivingEntityRenderer.getOverlayCoords(state, 0f),
				-1,
				null,
				state.outlineColor,
				null
			);
		}
	}
}
