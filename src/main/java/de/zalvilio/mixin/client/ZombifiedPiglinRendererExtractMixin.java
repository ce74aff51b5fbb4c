package de.zalvilio.mixin.client;

import de.zalvilio.extras.CuringManager;
import de.zalvilio.extras.CuringRenderStateExt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.ZombifiedPiglinRenderer;
import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ZombifiedPiglinRenderer.class)
@Environment(EnvType.CLIENT)
public abstract class ZombifiedPiglinRendererExtractMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/monster/zombie/ZombifiedPiglin;Lnet/minecraft/client/renderer/entity/state/ZombifiedPiglinRenderState;F)V", at = @At("TAIL"))
    private void sky$tagCuring(ZombifiedPiglin entity, ZombifiedPiglinRenderState state, float tickDelta, CallbackInfo ci) {
        // Runs after the original extractRenderState fills the state. The flag is written on every call,
        // true or false, so it always reflects the latest CuringManager lookup for this UUID.
        boolean curing = CuringManager.isCuring(entity.getUUID());
        ((CuringRenderStateExt) state).sky$setCuring(curing);
    }
}
