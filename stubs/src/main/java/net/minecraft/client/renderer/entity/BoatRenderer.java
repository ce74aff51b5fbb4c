// Stand-in for Minecraft's BoatRenderer: a boat drawn with the model baked from the given layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatRenderer extends EntityRenderer<AbstractBoat, EntityRenderState> {
    private final ModelPart model;
    private final Identifier texture;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        this.shadowRadius = 0.8F;
        this.model = context.bakeLayer(layer);
        // The texture lies beside the layer's id: <namespace>:textures/entity/<path>.png.
        this.texture = layer.model().withPrefix("textures/entity/").withSuffix(".png");
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
