// Stand-in for Minecraft's EndermiteRenderer: the vanilla geometry is not in the stand-in; only the texture is the mod's to choose.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Endermite;

public class EndermiteRenderer extends MobRenderer<Endermite, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    public EndermiteRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<LivingEntityRenderState>(context.bakeLayer(ModelLayers.ENDERMITE)) {}, 0.3F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/endermite.png");
    }
}
