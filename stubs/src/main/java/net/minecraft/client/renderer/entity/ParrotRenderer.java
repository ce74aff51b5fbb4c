// Stand-in for Minecraft's ParrotRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.ParrotRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.parrot.Parrot;

public class ParrotRenderer extends MobRenderer<Parrot, ParrotRenderState, EntityModel<ParrotRenderState>> {
    public ParrotRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<ParrotRenderState>(context.bakeLayer(ModelLayers.PARROT)) {}, 0.3F);
    }

    @Override
    public ParrotRenderState createRenderState() {
        return new ParrotRenderState();
    }

    @Override
    public Identifier getTextureLocation(ParrotRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/parrot/parrot_red_blue.png");
    }
}
