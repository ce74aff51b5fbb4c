/*
 * Hooks the return of isShaking and forces true for zombified piglin render states whose curing
 * flag is set. All other states, and piglins not being cured, keep vanilla's result. The cast
 * assumes ZombifiedPiglinRenderState implements CuringRenderStateExt.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.extras.CuringRenderStateExt;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Aktiviert die Vanilla-Shake-Animation zusaetzlich fuer
 * ZombifiedPiglins, solange sie geheilt werden.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererShakeMixin {

    @Inject(method = "isShaking(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)Z", at = @At("RETURN"), cancellable = true)
    private void sky$deadline$shakeCuring(LivingEntityRenderState state, CallbackInfoReturnable<Boolean> cir) {
        if (state instanceof ZombifiedPiglinRenderState zpState) {
            // Only ever sets true, so a vanilla true is never overridden to false.
            if (((CuringRenderStateExt) zpState).sky$isCuring()) {
                cir.setReturnValue(true);
            }
        }
    }
}
