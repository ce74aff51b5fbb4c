// Stand-in for Minecraft's SilverfishRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Silverfish;

public class SilverfishRenderer extends MobRenderer<Silverfish, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    public SilverfishRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<LivingEntityRenderState>(context.bakeLayer(ModelLayers.SILVERFISH)) {}, 0.3F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/silverfish.png");
    }
}
