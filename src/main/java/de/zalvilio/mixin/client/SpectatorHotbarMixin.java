/*
 * Lets the remote spectator HUD take the place of the spectator hotbar. Inside method_55805 the
 * two class_365 draw calls are redirected and skipped whenever
 * ClientSpectatorManager.shouldRenderRemoteHud holds. A TAIL hook then hands the frame to
 * DeadlineSpectatorHudRenderer. Both redirects and the hook use the same shadowed class_310 field.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineSpectatorHudRenderer;
import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_365;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class SpectatorHotbarMixin {

    @Shadow @Final private class_310 field_2035;

    @Redirect(
            method = "method_55805",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_365;method_1978(Lnet/minecraft/class_332;)V"
            )
    )
    private void deadline$redirectSpectatorHotbar(
            class_365 spectatorGui,
            class_332 guiGraphics
    ) {
        // Returning here drops the original draw; otherwise the call is made with the same
        // receiver and argument the target passed.
        if (ClientSpectatorManager.shouldRenderRemoteHud(field_2035)) return;
        spectatorGui.method_1978(guiGraphics);
    }

    @Redirect(
            method = "method_55805",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_365;method_71054(Lnet/minecraft/class_332;)V"
            )
    )
    private void deadline$redirectSpectatorAction(
            class_365 spectatorGui,
            class_332 guiGraphics
    ) {
        // Same rule as the hotbar redirect, so neither spectator element is drawn while the remote
        // HUD applies.
        if (ClientSpectatorManager.shouldRenderRemoteHud(field_2035)) return;
        spectatorGui.method_71054(guiGraphics);
    }

    @Inject(
            method = "method_55805",
            at = @At("TAIL")
    )
    private void deadline$renderRemoteSpectatorHotbar(
            class_332 guiGraphics,
            class_9779 deltaTracker,
            CallbackInfo ci
    ) {
        // Called on every pass through method_55805, with no check of its own here, after any
        // original spectator drawing has run.
        DeadlineSpectatorHudRenderer.renderHotbar(field_2035, guiGraphics, deltaTracker);
    }
}
