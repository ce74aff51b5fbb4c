// Stand-in for Minecraft's VexRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.VexRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends MobRenderer<Vex, VexRenderState, EntityModel<VexRenderState>> {
    public VexRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<VexRenderState>(context.bakeLayer(ModelLayers.VEX)) {}, 0.3F);
    }

    @Override
    public VexRenderState createRenderState() {
        return new VexRenderState();
    }

    @Override
    public Identifier getTextureLocation(VexRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/illager/vex.png");
    }
}
