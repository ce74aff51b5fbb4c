// Stand-in for Minecraft's SpiderRenderer: the spider model with its eyes layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.SpiderEyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.spider.Spider;

public class SpiderRenderer<T extends Spider> extends MobRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    public SpiderRenderer(EntityRendererProvider.Context context) {
        // The game builds a SpiderModel here; this stub uses a plain anonymous EntityModel over
        // the spider layer.
        super(context, new EntityModel<LivingEntityRenderState>(context.bakeLayer(ModelLayers.SPIDER)) {}, 0.8F);
        this.addLayer(new SpiderEyesLayer<>(this));
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/spider/spider.png");
    }
}
