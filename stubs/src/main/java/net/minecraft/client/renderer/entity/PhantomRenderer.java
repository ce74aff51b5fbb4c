// Stand-in for Minecraft's PhantomRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.PhantomRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Phantom;

public class PhantomRenderer extends MobRenderer<Phantom, PhantomRenderState, EntityModel<PhantomRenderState>> {
    public PhantomRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<PhantomRenderState>(context.bakeLayer(ModelLayers.PHANTOM)) {}, 0.75F);
    }

    @Override
    public PhantomRenderState createRenderState() {
        return new PhantomRenderState();
    }

    @Override
    public Identifier getTextureLocation(PhantomRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/phantom.png");
    }
}
