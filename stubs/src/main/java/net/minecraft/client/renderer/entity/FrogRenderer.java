// Stand-in for Minecraft's FrogRenderer: the frog model with the texture of its variant.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.FrogRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.frog.Frog;

public class FrogRenderer extends MobRenderer<Frog, FrogRenderState, EntityModel<FrogRenderState>> {
    public FrogRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<FrogRenderState>(context.bakeLayer(ModelLayers.FROG)) {}, 0.3F);
    }

    @Override
    public FrogRenderState createRenderState() {
        return new FrogRenderState();
    }

    @Override
    public void extractRenderState(Frog entity, FrogRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Every frog gets the temperate texture; Minecraft takes it from the frog's variant.
        state.texture = Identifier.withDefaultNamespace("textures/entity/frog/frog_temperate.png");
    }

    @Override
    public Identifier getTextureLocation(FrogRenderState state) {
        return state.texture;
    }
}
