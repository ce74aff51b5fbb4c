// Stand-in for Minecraft's ZombieRenderer: a humanoid renderer with the zombie texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

public class ZombieRenderer extends HumanoidMobRenderer<Zombie, ZombieRenderState, ZombieModel<ZombieRenderState>> {
    private static final Identifier ZOMBIE_LOCATION = Identifier.withDefaultNamespace("textures/entity/zombie/zombie.png");

    public ZombieRenderer(EntityRendererProvider.Context context) {
        // The game passes its baby and armor layers; this stub passes the zombie layer for all of
        // them.
        this(context, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE, new ArmorModelSet<>(ModelLayers.ZOMBIE, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE),
                new ArmorModelSet<>(ModelLayers.ZOMBIE, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE));
    }

    public ZombieRenderer(EntityRendererProvider.Context context, ModelLayerLocation adultModelLayer, ModelLayerLocation babyModelLayer,
                          ArmorModelSet<ModelLayerLocation> adultArmorModelSet, ArmorModelSet<ModelLayerLocation> babyArmorModelSet) {
        // The armor sets go unused, so no armor layer is added, unlike the game.
        super(context, new ZombieModel<>(context.bakeLayer(adultModelLayer)), new ZombieModel<>(context.bakeLayer(babyModelLayer)), 0.5F);
    }

    @Override
    public ZombieRenderState createRenderState() {
        return new ZombieRenderState();
    }

    @Override
    public Identifier getTextureLocation(ZombieRenderState state) {
        return ZOMBIE_LOCATION;
    }
}
