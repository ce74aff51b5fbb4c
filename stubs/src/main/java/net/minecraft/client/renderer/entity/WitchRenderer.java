// Stand-in for Minecraft's WitchRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.WitchRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Witch;

public class WitchRenderer extends MobRenderer<Witch, WitchRenderState, EntityModel<WitchRenderState>> {
    public WitchRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<WitchRenderState>(context.bakeLayer(ModelLayers.WITCH)) {}, 0.5F);
    }

    @Override
    public WitchRenderState createRenderState() {
        return new WitchRenderState();
    }

    @Override
    public Identifier getTextureLocation(WitchRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/witch.png");
    }
}
