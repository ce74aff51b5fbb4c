// Stand-in for Minecraft's GlowSquidRenderer: the adult or baby squid model it is given.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.squid.SquidModel;
import net.minecraft.client.renderer.entity.state.SquidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.squid.GlowSquid;

/**
 * No glow: block light stays 0, where Minecraft raises it for glow squids.
 */
public class GlowSquidRenderer extends AgeableMobRenderer<GlowSquid, SquidRenderState, SquidModel> {
    public GlowSquidRenderer(EntityRendererProvider.Context context, SquidModel model, SquidModel babyModel) {
        super(context, model, babyModel, 0.7F);
    }

    @Override
    public SquidRenderState createRenderState() {
        return new SquidRenderState();
    }

    @Override
    public Identifier getTextureLocation(SquidRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/squid/glow_squid.png");
    }
}
