/*
 * After each ZombieRenderer is constructed, adds a ZombiePlayerOuterLayer through
 * LivingEntityRendererAccessor's deadline$addLayer. The layer receives the renderer as its parent,
 * the context's model set, and a function that asks the renderer for its texture for a given
 * state. As a result, the outer layer uses the same texture the zombie itself is drawn with.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.client.render.ZombiePlayerOuterLayer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ZombieRenderer.class)
public abstract class ZombieRendererOuterLayerMixin {

    /**
     * Injecting at TAIL adds the layer after every layer the constructor has already registered.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;Lnet/minecraft/client/model/geom/ModelLayerLocation;Lnet/minecraft/client/model/geom/ModelLayerLocation;Lnet/minecraft/client/renderer/entity/ArmorModelSet;Lnet/minecraft/client/renderer/entity/ArmorModelSet;)V", at = @At("TAIL"))
    private void deadline$addPlayerStyleOuterLayer(
            EntityRendererProvider.Context context,
            ModelLayerLocation adultModelLayer,
            ModelLayerLocation babyModelLayer,
            ArmorModelSet<ModelLayerLocation> adultArmorModelSet,
            ArmorModelSet<ModelLayerLocation> babyArmorModelSet,
            CallbackInfo ci
    ) {
        // Cast through Object because the mixin class is not declared as the target type. At
        // runtime this is the ZombieRenderer, which is a RenderLayerParent. The generic arguments
        // cannot be checked, hence the unchecked cast.
        @SuppressWarnings("unchecked")
        RenderLayerParent<ZombieRenderState, ZombieModel<ZombieRenderState>> parent =
                (RenderLayerParent<ZombieRenderState, ZombieModel<ZombieRenderState>>) (Object) this;
        ((LivingEntityRendererAccessor) this).deadline$addLayer(new ZombiePlayerOuterLayer(
                parent,
                context.getModelSet(),
                state -> ((ZombieRenderer) (Object) this).getTextureLocation(state)
        ));
    }
}
