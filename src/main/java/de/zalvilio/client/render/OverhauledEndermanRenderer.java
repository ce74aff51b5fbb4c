/*
 * Draws an enderman-like mob whose model, base shadow, extra texture layers and light handling
 * depend on a variant fixed when the renderer is built. Each frame the entity is first copied into
 * a render state by extractRenderState, and the texture, offset and shadow methods then read only
 * from that state. Layers are added in the constructor in a fixed order: an optional aurora
 * overlay, one glow layer per extra texture path, then the carried block layer.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.AuroraTextureLayer;
import de.zalvilio.client.render.layer.NoCullEyesTextureLayer;
import de.zalvilio.client.render.layer.OverhauledEndermanCarriedBlockLayer;
import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;
import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class OverhauledEndermanRenderer extends MobRenderer<OverhauledEndermanEntity, OverhauledEndermanRenderState, OverhauledEndermanModel> {
    /**
     * Shared by all instances and passed on every carried-block update.
     */
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();
    private final OverhauledEndermanVariant variant;
    /**
     * One generator per renderer, so the shake offsets of every entity drawn by this renderer come
     * from the same sequence.
     */
    private final RandomSource random = RandomSource.create();
    private final BlockModelResolver blockModelResolver;

    public OverhauledEndermanRenderer(EntityRendererProvider.Context context, OverhauledEndermanVariant variant, Identifier layerLocationId) {
        // The model gets both the variant and the layer baked for layerLocationId, so the two must
        // match; the base shadow radius passed up comes from the variant.
        super(context, new OverhauledEndermanModel(variant, context.bakeLayer(ModEntitiesClient.overhauledEndermanLayer(layerLocationId))), variant.shadowRadius());
        this.variant = variant;
        this.blockModelResolver = context.getBlockModelResolver();

        if (variant.hasAuroraTexture()) {
            this.addLayer(new AuroraTextureLayer(this, variant.entityAuroraTextureId()));
        }

        // Each path is resolved in the deadline namespace; an empty list adds no glow layers.
        for (String glowPath : variant.extraGlowTextures()) {
            this.addLayer(new NoCullEyesTextureLayer<>(this, Identifier.fromNamespaceAndPath("deadline", glowPath)));
        }

        this.addLayer(new OverhauledEndermanCarriedBlockLayer(this));
    }

    @Override
    public OverhauledEndermanRenderState createRenderState() {
        return new OverhauledEndermanRenderState();
    }

    @Override
    public void extractRenderState(OverhauledEndermanEntity entity, OverhauledEndermanRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Fills the humanoid part of the state, including held items through the item model
        // resolver, before the enderman-specific fields are copied.
        HumanoidMobRenderer.extractHumanoidRenderState(entity, state, partialTick, this.itemModelResolver);
        state.fromEntity(entity);
        state.isCreepy = entity.isCreepy();
        BlockState carriedBlock = entity.getCarriedBlock();
        // The state passed in may still hold the block from an earlier extraction, so the else
        // branch clears it; without that, a mob that no longer carries a block would keep showing
        // the old one.
        if (carriedBlock != null) {
            this.blockModelResolver.update(state.carriedBlock, carriedBlock, BLOCK_DISPLAY_CONTEXT);
        } else {
            state.carriedBlock.clear();
        }
    }

    @Override
    public Identifier getTextureLocation(OverhauledEndermanRenderState state) {
        return AnimatedEntityTextures.resolve(this.variant.entityTextureId(), state.ageInTicks);
    }

    @Override
    protected int getBlockLightLevel(OverhauledEndermanEntity entity, BlockPos pos) {
        // Reads the entity's own variant, not this renderer's field; 15 is the top block-light
        // value, so these two variants render fully lit whatever their surroundings.
        if (entity.getVariant() == OverhauledEndermanVariant.CRYSTAL || entity.getVariant() == OverhauledEndermanVariant.FOGGY) {
            return 15;
        }
        return super.getBlockLightLevel(entity, pos);
    }

    @Override
    public Vec3 getRenderOffset(OverhauledEndermanRenderState state) {
        Vec3 base = super.getRenderOffset(state);
        // Shakes only when creepy, the variant allows it and the mob is not possessing. The jitter
        // is a Gaussian spread on x and z only, scaled by size: at scale 1 the standard deviation
        // is 0.02 blocks, at scale 2 it is 0.04, and y is never moved.
        if (state.isCreepy && state.variant.canShake() && !state.possessing) {
            double jitter = 0.02 * (double) state.scale;
            return base.add(
                    this.random.nextGaussian() * jitter,
                    0.0,
                    this.random.nextGaussian() * jitter);
        }
        return base;
    }

    @Override
    protected float getShadowRadius(OverhauledEndermanRenderState state) {
        // Use the shadow radius stored on the render state.
        return state.customShadowRadius;
    }

}
