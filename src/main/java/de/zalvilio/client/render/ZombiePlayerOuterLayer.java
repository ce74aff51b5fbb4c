/*
 * A render layer that draws an extra outer model over a zombie-type body. It holds adult and baby
 * models baked once in the constructor, and on each submit picks one by the state's baby flag and
 * asks the caller-supplied function for the texture.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.ZombiePlayerOuterModel;
import de.zalvilio.util.ModEntitiesClient;

import java.util.function.Function;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;

public class ZombiePlayerOuterLayer extends RenderLayer<ZombieRenderState, ZombieModel<ZombieRenderState>> {
    private final ZombiePlayerOuterModel model;
    private final ZombiePlayerOuterModel babyModel;
    /**
     * Supplied by whoever adds the layer, so one layer class can serve renderers that need
     * different textures.
     */
    private final Function<ZombieRenderState, Identifier> textureGetter;

    public ZombiePlayerOuterLayer(
            RenderLayerParent<ZombieRenderState, ZombieModel<ZombieRenderState>> parent,
            EntityModelSet modelSet,
            Function<ZombieRenderState, Identifier> textureGetter) {
        super(parent);
        this.model = new ZombiePlayerOuterModel(modelSet.bakeLayer(ModEntitiesClient.ZOMBIE_PLAYER_OUTER_MODEL));
        this.babyModel = new ZombiePlayerOuterModel(modelSet.bakeLayer(ModEntitiesClient.ZOMBIE_PLAYER_OUTER_BABY_MODEL));
        this.textureGetter = textureGetter;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, ZombieRenderState state, float yRot, float xRot) {
        // A true baby flag selects the baby model; otherwise the adult model is used.
        ZombiePlayerOuterModel activeModel = state.isBaby ? this.babyModel : this.model;
        // The color -1 has every bit set, which is opaque white, so the texture is drawn untinted.
        this.coloredCutoutModelCopyLayerRender(
                activeModel,
                this.textureGetter.apply(state),
                poseStack,
                submitNodeCollector,
                packedLight,
                state,
                -1,
                1
        );
    }
}
