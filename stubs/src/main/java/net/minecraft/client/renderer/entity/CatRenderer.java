// Stand-in for Minecraft's CatRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.CatRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.feline.Cat;

public class CatRenderer extends MobRenderer<Cat, CatRenderState, EntityModel<CatRenderState>> {
    public CatRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<CatRenderState>(context.bakeLayer(ModelLayers.CAT)) {}, 0.4F);
    }

    @Override
    public CatRenderState createRenderState() {
        return new CatRenderState();
    }

    @Override
    public Identifier getTextureLocation(CatRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/cat/cat_tabby.png");
    }
}
