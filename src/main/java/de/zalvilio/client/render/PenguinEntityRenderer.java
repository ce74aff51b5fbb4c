/*
 * Renders the penguin with separate adult and baby models and picks one of three textures from the
 * extracted state.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.model.PenguinModel;
import de.zalvilio.client.render.state.PenguinRenderState;
import de.zalvilio.entity.PenguinEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

public class PenguinEntityRenderer extends AgeableMobRenderer<PenguinEntity, PenguinRenderState, PenguinModel> {
    private static final Identifier ADULT_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/penguin/penguin.png");
    private static final Identifier BABY_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/penguin/penguin_baby.png");
    private static final Identifier LINNY_TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/penguin/linny.png");

    public PenguinEntityRenderer(EntityRendererProvider.Context context) {
        // The adult and baby models come from different baked layers and the ageable base class
        // chooses between them; 0.45 is the shadow radius.
        super(context,
                new PenguinModel(context.bakeLayer(ModEntitiesClient.PENGUIN_MODEL)),
                new PenguinModel(context.bakeLayer(ModEntitiesClient.PENGUIN_BABY_MODEL)),
                0.45F);
    }

    @Override
    public PenguinRenderState createRenderState() {
        return new PenguinRenderState();
    }

    @Override
    public void extractRenderState(PenguinEntity entity, PenguinRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.fromEntity(entity);
    }

    @Override
    public Identifier getTextureLocation(PenguinRenderState state) {
        // The baby check comes first, so a baby with the linny name flag or variant 1 still gets
        // the baby texture; an adult gets the linny texture when either the name flag is set or
        // the variant is 1, otherwise the default adult texture.
        if (state.isBaby) return BABY_TEXTURE;
        return (state.linnyNamed || state.variant == 1) ? LINNY_TEXTURE : ADULT_TEXTURE;
    }
}
