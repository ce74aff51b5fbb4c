/*
 * Supplies an End flash state to client levels whose dimension uses the End skybox but got none
 * from vanilla, and ticks it each level tick. One lazily created instance backs both the getter
 * hook and the tick hook, so whichever runs first creates it.
 */
package de.zalvilio.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.EndFlashState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class ClientLevelEndFlashMixin {

    @Shadow
    @Final
    private EndFlashState endFlashState;

    /**
     * Created only when vanilla's own field is null and the skybox is "end"; otherwise it stays
     * null.
     */
    @Unique
    private EndFlashState deadline$hybridEndFlashState;

    @Inject(method = "endFlashState", at = @At("HEAD"), cancellable = true)
    private void deadline$provideHybridEndFlashState(CallbackInfoReturnable<EndFlashState> cir) {
        // A vanilla state always wins; the hybrid one is only a fallback.
        if (this.endFlashState != null) {
            return;
        }
        if (!this.deadline$usesHybridEndSky()) {
            return;
        }
        if (this.deadline$hybridEndFlashState == null) {
            this.deadline$hybridEndFlashState = new EndFlashState();
        }
        cir.setReturnValue(this.deadline$hybridEndFlashState);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void deadline$tickHybridEndFlashState(CallbackInfo ci) {
        if (this.endFlashState != null) {
            return;
        }
        if (!this.deadline$usesHybridEndSky()) {
            return;
        }
        if (this.deadline$hybridEndFlashState == null) {
            this.deadline$hybridEndFlashState = new EndFlashState();
        }
        // Ticked after vanilla's tick with the level's game time, so the state returned by the
        // getter advances every tick.
        this.deadline$hybridEndFlashState.tick(((ClientLevel) (Object) this).getGameTime());
    }

    @Unique
    private boolean deadline$usesHybridEndSky() {
        // Compares the skybox's serialized name with "end"; any other skybox leaves both hooks
        // inactive.
        return ((ClientLevel) (Object) this).dimensionType().skybox().getSerializedName().equals("end");
    }
}
