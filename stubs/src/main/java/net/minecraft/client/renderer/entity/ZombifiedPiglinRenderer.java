// Stand-in for Minecraft's ZombifiedPiglinRenderer: a humanoid renderer that extracts the zombified piglin's state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;

public class ZombifiedPiglinRenderer extends HumanoidMobRenderer<ZombifiedPiglin, ZombifiedPiglinRenderState, HumanoidModel<ZombifiedPiglinRenderState>> {
    private static final Identifier ZOMBIFIED_PIGLIN_LOCATION = Identifier.withDefaultNamespace("textures/entity/piglin/zombified_piglin.png");

    public ZombifiedPiglinRenderer(EntityRendererProvider.Context context) {
        // The game bakes the zombified piglin layers; here both models use the zombie layer.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5F);
    }

    @Override
    public ZombifiedPiglinRenderState createRenderState() {
        return new ZombifiedPiglinRenderState();
    }

    @Override
    public void extractRenderState(ZombifiedPiglin entity, ZombifiedPiglinRenderState state, float partialTick) {
        // The game also sets the state's aggression here.
        super.extractRenderState(entity, state, partialTick);
    }

    @Override
    public Identifier getTextureLocation(ZombifiedPiglinRenderState state) {
        return ZOMBIFIED_PIGLIN_LOCATION;
    }
}
