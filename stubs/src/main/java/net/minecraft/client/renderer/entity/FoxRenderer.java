// Stand-in for Minecraft's FoxRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.fox.Fox;

public class FoxRenderer extends MobRenderer<Fox, FoxRenderState, EntityModel<FoxRenderState>> {
    public FoxRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<FoxRenderState>(context.bakeLayer(ModelLayers.FOX)) {}, 0.4F);
    }

    @Override
    public FoxRenderState createRenderState() {
        return new FoxRenderState();
    }

    @Override
    public Identifier getTextureLocation(FoxRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/fox/fox.png");
    }
}
