/*
 * Renders the eternal warden with the vanilla warden model layers and stacks five translucent
 * emissive layers on it: a bioluminescent layer at full alpha, two rune layers that cross-fade
 * every 64 ticks, and tendril and heart layers driven by the entity's animation values.
 * extractRenderState stores a per-entity seed, and the rune helpers hash that seed with the cycle
 * number, so each warden shows its own rune sequence.
 */
package de.zalvilio.client.render;

import de.zalvilio.entity.EternalWardenEntity;
import de.zalvilio.extras.EternalWardenRenderStateExt;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.warden.WardenModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.LivingEntityEmissiveLayer;
import net.minecraft.client.renderer.entity.state.WardenRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class EternalWardenRenderer extends MobRenderer<EternalWardenEntity, WardenRenderState, WardenModel> {
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/eternal_warden/eternal_warden.png");
	private static final Identifier BIOLUMINESCENT_LAYER_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/eternal_warden/eternal_warden_bioluminescent_layer.png");
	private static final Identifier HEART_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/eternal_warden/eternal_warden_heart.png");
	private static final int RUNE_TEXTURE_COUNT = 8;
	private static final float RUNE_SWITCH_INTERVAL_TICKS = 64.0f;
	private static final float RUNE_MIN_ALPHA = 0.06f;
	private static final float RUNE_MAX_ALPHA = 0.72f;
	/**
	 * These are fractions of one 64-tick cycle. The current rune fades in over [0, 0.38), holds
	 * until 0.62 and fades out over the rest, while the next rune starts fading in at 0.52,
	 * overlapping that fade-out.
	 */
	private static final float RUNE_FADE_IN_END = 0.38f;
	private static final float RUNE_HOLD_END = 0.62f;
	private static final float NEXT_RUNE_START = 0.52f;
	private static final Identifier[] RUNE_TEXTURES = createRuneTextures();

	public EternalWardenRenderer(EntityRendererProvider.Context context) {
		super(context, new WardenModel(context.bakeLayer(ModelLayers.WARDEN)), 0.9f);
		WardenModel biolucentModel = new WardenModel(context.bakeLayer(ModelLayers.WARDEN_BIOLUMINESCENT));
		// runeModel is passed to both rune layers below, and the heart layer gets its own instance
		// baked from the same warden layer.
		WardenModel runeModel = new WardenModel(context.bakeLayer(ModelLayers.WARDEN));
		WardenModel tendrilsModel = new WardenModel(context.bakeLayer(ModelLayers.WARDEN_TENDRILS));
		WardenModel heartModel = new WardenModel(context.bakeLayer(ModelLayers.WARDEN));
		this.addLayer(new LivingEntityEmissiveLayer<>(
			this,
			state -> BIOLUMINESCENT_LAYER_TEXTURE,
			(state, tickProgress) -> 1f,
			biolucentModel,
			RenderTypes::entityTranslucentEmissive,
			false
		));
		this.addLayer(new LivingEntityEmissiveLayer<>(
			this,
			EternalWardenRenderer::getCurrentRuneTexture,
			EternalWardenRenderer::getCurrentRuneAlpha,
			runeModel,
			RenderTypes::entityTranslucentEmissive,
			false
		));
		this.addLayer(new LivingEntityEmissiveLayer<>(
			this,
			EternalWardenRenderer::getNextRuneTexture,
			EternalWardenRenderer::getNextRuneAlpha,
			runeModel,
			RenderTypes::entityTranslucentEmissive,
			false
		));
		this.addLayer(new LivingEntityEmissiveLayer<>(
			this,
			state -> TEXTURE,
			(state, tickProgress) -> state.tendrilAnimation,
			tendrilsModel,
			RenderTypes::entityTranslucentEmissive,
			false
		));
		this.addLayer(new LivingEntityEmissiveLayer<>(
			this,
			state -> HEART_TEXTURE,
			(state, tickProgress) -> state.heartAnimation,
			heartModel,
			RenderTypes::entityTranslucentEmissive,
			false
		));
	}

	@Override
	public Identifier getTextureLocation(WardenRenderState state) {
		return TEXTURE;
	}

	@Override
	public WardenRenderState createRenderState() {
		return new WardenRenderState();
	}

	@Override
	public void extractRenderState(EternalWardenEntity entity, WardenRenderState state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		((EternalWardenRenderStateExt) state).deadline$setRuneSeed(entity.getUUID().getMostSignificantBits() ^ entity.getUUID().getLeastSignificantBits());
		state.tendrilAnimation = entity.getTendrilAnimation(partialTick);
		state.heartAnimation = entity.getHeartAnimation(partialTick);
		state.roarAnimationState.copyFrom(entity.roarAnimationState);
		state.sniffAnimationState.copyFrom(entity.sniffAnimationState);
		state.emergeAnimationState.copyFrom(entity.emergeAnimationState);
		state.diggingAnimationState.copyFrom(entity.diggingAnimationState);
		state.attackAnimationState.copyFrom(entity.attackAnimationState);
		state.sonicBoomAnimationState.copyFrom(entity.sonicBoomAnimationState);
	}

	private static Identifier[] createRuneTextures() {
		Identifier[] textures = new Identifier[RUNE_TEXTURE_COUNT];

		for (int index = 0; index < RUNE_TEXTURE_COUNT; index++) {
			textures[index] = Identifier.fromNamespaceAndPath(
				"deadline",
				String.format("textures/entity/eternal_warden/runes/eternal_warden_pulsating_spots_1_rune_%02d.png", index + 1)
			);
		}

		return textures;
	}

	private static Identifier getCurrentRuneTexture(WardenRenderState state) {
		return RUNE_TEXTURES[getRuneIndex(state, 0)];
	}

	private static Identifier getNextRuneTexture(WardenRenderState state) {
		return RUNE_TEXTURES[getRuneIndex(state, 1)];
	}

	private static float getCurrentRuneAlpha(WardenRenderState state, float partialTick) {
		float phase = getRunePhase(state);
		if (phase < RUNE_FADE_IN_END) {
			float t = smooth01(phase / RUNE_FADE_IN_END);
			return Mth.lerp(t, RUNE_MIN_ALPHA, RUNE_MAX_ALPHA);
		}

		if (phase < RUNE_HOLD_END) {
			float holdPhase = (phase - RUNE_FADE_IN_END) / (RUNE_HOLD_END - RUNE_FADE_IN_END);
			float breath = 0.96f + 0.04f * Mth.sin(holdPhase * Mth.PI);
			return RUNE_MAX_ALPHA * breath;
		}

		// The fade-out mirrors the fade-in and ends at RUNE_MIN_ALPHA when the phase wraps to 0,
		// which is where the next cycle's fade-in starts, so the alpha does not jump at the cycle
		// boundary.
		float t = smooth01((phase - RUNE_HOLD_END) / (1f - RUNE_HOLD_END));
		return Mth.lerp(t, RUNE_MAX_ALPHA, RUNE_MIN_ALPHA);
	}

	private static float getNextRuneAlpha(WardenRenderState state, float partialTick) {
		// Example at ageInTicks 100: the phase is 0.5625, so this layer gets about 0.0013 while
		// the current rune holds at about 0.71. By phase 1 it reaches RUNE_MIN_ALPHA, the value
		// the current layer starts from once this rune becomes the current one.
		float phase = getRunePhase(state);
		if (phase <= NEXT_RUNE_START) {
			return 0f;
		}

		float t = smooth01((phase - NEXT_RUNE_START) / (1f - NEXT_RUNE_START));
		return Mth.lerp(t, 0f, RUNE_MIN_ALPHA);
	}

	private static int getRuneIndex(WardenRenderState state, int cycleOffset) {
		// cycle counts whole 64-tick intervals; at ageInTicks 100 it is 1 for the current rune and
		// 2 for the next.
		int cycle = Mth.floor(state.ageInTicks / RUNE_SWITCH_INTERVAL_TICKS) + cycleOffset;
		long runeSeed = ((EternalWardenRenderStateExt) state).deadline$getRuneSeed();
		int index = selectRuneIndex(runeSeed, cycle);
		if ((cycle & 1) != 0) {
			// Avoid showing the same rune in two consecutive cycles: even cycles keep the raw hash and
			// odd cycles differ from both even neighbours, so every cycle's rune depends only on the cycle
			int previousIndex = selectRuneIndex(runeSeed, cycle - 1);
			int followingIndex = selectRuneIndex(runeSeed, cycle + 1);
			if (index == previousIndex || index == followingIndex) {
				// Pick among the runes left after excluding both neighbours, skipping excluded values.
				int low = Math.min(previousIndex, followingIndex);
				int high = Math.max(previousIndex, followingIndex);
				// Example: neighbours 2 and 5 give 6 choices. A raw pick of 2 becomes 3, and a raw
				// pick of 4 becomes 5 and then 6, so the result stays in 0 to 7 and never equals 2
				// or 5. With equal neighbours only one value is skipped, out of 7 choices.
				int choices = low == high ? RUNE_TEXTURE_COUNT - 1 : RUNE_TEXTURE_COUNT - 2;
				index = Math.floorMod(mixRuneSeed(runeSeed ^ cycle), choices);
				if (index >= low) {
					index++;
				}
				if (high != low && index >= high) {
					index++;
				}
			}
		}

		return index;
	}

	private static int selectRuneIndex(long seed, int cycle) {
		// cycle is widened to long before the multiply and overflow wraps. floorMod then keeps the
		// index in 0 to 7 even when the hashed int is negative.
		long mixedSeed = seed + (cycle * 0x9E3779B97F4A7C95L);
		return Math.floorMod(mixRuneSeed(mixedSeed), RUNE_TEXTURE_COUNT);
	}

	// Bit-mixing hash so that nearby seeds give well-spread results
	private static int mixRuneSeed(long seed) {
		long mixed = seed;
		mixed ^= mixed >>> 33;
		mixed *= 0xFF51AFD7ED558CCDL;
		mixed ^= mixed >>> 33;
		mixed *= 0xC4CEB9FE1A85EC53L;
		mixed ^= mixed >>> 33;
		return (int) mixed;
	}

	private static float getRunePhase(WardenRenderState state) {
		// Keeps only the fractional part of the cycle count; floor rather than truncation keeps
		// the result in [0, 1) even if raw is negative.
		float raw = state.ageInTicks / RUNE_SWITCH_INTERVAL_TICKS;
		return raw - Mth.floor(raw);
	}

	private static float smooth01(float value) {
		float t = Mth.clamp(value, 0f, 1f);
		// Smoothstep, 3t² - 2t³ on the clamped input: 0.5 maps to 0.5 and the curve is flat at
		// both ends, which softens the start and end of each fade.
		return t * t * (3f - 2f * t);
	}
}
