/*
 * Hides the debug screen and its profiler, FPS and network charts while ClientManager reports the
 * debug HUD disabled. The four show queries answer false, and the three toggle methods are
 * cancelled after resetting their chart flag, so no chart can be switched on through a toggle. The
 * flag is read on every call, so once it clears, the queries again return vanilla results, and
 * charts toggled in the meantime start from off.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DebugScreenOverlay.class)
public abstract class DebugScreenOverlayMixin {

    @Shadow
    private boolean renderProfilerChart;

    @Shadow
    private boolean renderFpsCharts;

    @Shadow
    private boolean renderNetworkCharts;

    /**
     * The queries change no stored state, so a chart enabled before the flag was set shows again
     * once the flag clears.
     */
    @Inject(method = "showDebugScreen", at = @At("HEAD"), cancellable = true)
    private void deadline$hideDebugScreen(final CallbackInfoReturnable<Boolean> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Each chart query is answered false at the head, whatever its stored flag holds.
     */
    @Inject(method = "showProfilerChart", at = @At("HEAD"), cancellable = true)
    private void deadline$hideProfilerChart(final CallbackInfoReturnable<Boolean> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "showNetworkCharts", at = @At("HEAD"), cancellable = true)
    private void deadline$hideNetworkCharts(final CallbackInfoReturnable<Boolean> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "showFpsCharts", at = @At("HEAD"), cancellable = true)
    private void deadline$hideFpsCharts(final CallbackInfoReturnable<Boolean> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "toggleProfilerChart", at = @At("HEAD"), cancellable = true)
    private void deadline$cancelProfilerChartToggle(final CallbackInfo ci) {
        if (ClientManager.isDebugHudDisabled()) {
            // The flag is reset before cancelling, which forces a chart that is already on to off
            // instead of flipping it.
            this.renderProfilerChart = false;
            ci.cancel();
        }
    }

    @Inject(method = "toggleFpsCharts", at = @At("HEAD"), cancellable = true)
    private void deadline$cancelFpsChartToggle(final CallbackInfo ci) {
        if (ClientManager.isDebugHudDisabled()) {
            this.renderFpsCharts = false;
            ci.cancel();
        }
    }

    @Inject(method = "toggleNetworkCharts", at = @At("HEAD"), cancellable = true)
    private void deadline$cancelNetworkChartToggle(final CallbackInfo ci) {
        if (ClientManager.isDebugHudDisabled()) {
            this.renderNetworkCharts = false;
            ci.cancel();
        }
    }
}
