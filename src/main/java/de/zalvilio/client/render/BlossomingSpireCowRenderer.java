/*
 * Draws the blossoming spire cow with the plain cow render state and one fixed texture. It passes
 * an adult and a baby model, baked from separate layers, so the ageable-mob renderer can draw the
 * one that fits the entity's age; the shadow radius is 0.7.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.LegacyCowModel;
import de.zalvilio.entity.BlossomingSpireCowEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CowRenderState;
import net.minecraft.resources.Identifier;

public class BlossomingSpireCowRenderer extends AgeableMobRenderer<BlossomingSpireCowEntity, CowRenderState, LegacyCowModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/cow/blossoming_spire_cow.png");

    public BlossomingSpireCowRenderer(EntityRendererProvider.Context context) {
        // Adult model first and baby model second, in the order the ageable renderer expects.
        super(
                context,
                new LegacyCowModel(context.bakeLayer(ModEntitiesClient.BLOSSOMING_SPIRE_COW_MODEL)),
                new LegacyCowModel(context.bakeLayer(ModEntitiesClient.BLOSSOMING_SPIRE_COW_BABY_MODEL)),
                0.7F
        );
    }

    @Override
    public CowRenderState createRenderState() {
        return new CowRenderState();
    }

    @Override
    public Identifier getTextureLocation(CowRenderState state) {
        return TEXTURE;
    }
}
