// Stand-in for Minecraft's TurtleRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.TurtleRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.turtle.Turtle;

public class TurtleRenderer extends MobRenderer<Turtle, TurtleRenderState, EntityModel<TurtleRenderState>> {
    public TurtleRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<TurtleRenderState>(context.bakeLayer(ModelLayers.TURTLE)) {}, 0.7F);
    }

    @Override
    public TurtleRenderState createRenderState() {
        return new TurtleRenderState();
    }

    @Override
    public Identifier getTextureLocation(TurtleRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/turtle/big_sea_turtle.png");
    }
}
