/*
 * At the start of class_329.method_1736, when ClientSpectatorManager allows the remote HUD, draws
 * a 15 by 15 sprite centred on screen and cancels the method; otherwise the method runs unchanged.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Crosshair renderer used while the remote spectator HUD is active.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class SpectatorCrosshairMixin {

    /**
     * Shadowed from the target class and handed to the HUD check.
     */
    @Shadow @Final private class_310 field_2035;
    @Shadow @Final private static class_2960 field_45304;

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void deadline$renderRemoteCrosshair(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Only replace the vanilla crosshair while the remote HUD should be shown.
        if (!ClientSpectatorManager.shouldRenderRemoteHud(field_2035)) return;

        graphics.method_71048();
        // Centring example: with a width of 335 the x is (335 - 15) / 2 = 160; an odd difference
        // rounds down through integer division.
        graphics.method_52706(
                class_10799.field_56890,
                field_45304,
                (graphics.method_51421() - 15) / 2,
                (graphics.method_51443() - 15) / 2,
                15,
                15
        );

        // Cancelling skips the rest of the target method, so its own drawing does not run after
        // this sprite.
        ci.cancel();
    }
}
