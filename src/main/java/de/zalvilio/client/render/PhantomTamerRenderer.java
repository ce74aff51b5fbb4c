package de.zalvilio.client.render;

import de.zalvilio.client.render.model.PhantomTamerModel;
import de.zalvilio.entity.PhantomTamerEntity;
import de.zalvilio.util.ModEntitiesClient;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renders the phantom tamer with one fixed texture. The humanoid extraction fills the aggressive
 * flag and the swing, which raise the model's arms while it calls its phantoms or attacks.
 */
public class PhantomTamerRenderer extends MobRenderer<PhantomTamerEntity, HumanoidRenderState, PhantomTamerModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/phantom_tamer.png");

    public PhantomTamerRenderer(EntityRendererProvider.Context context) {
        super(context, new PhantomTamerModel(context.bakeLayer(ModEntitiesClient.PHANTOM_TAMER_MODEL)), 0.5F);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public void extractRenderState(PhantomTamerEntity entity, HumanoidRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        HumanoidMobRenderer.extractHumanoidRenderState(entity, state, partialTick, this.itemModelResolver);
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }
}
