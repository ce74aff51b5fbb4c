/*
 * At the end of method_55805, draws the player-health and vehicle-health parts of the HUD when
 * ClientSpectatorManager reports that a remote HUD should show. It reaches the target's private
 * methods through Mixin invokers.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class SpectatorRemoteHudMixin {

    @Shadow @Final private class_310 field_2035;

    /**
     * Mixin generates this body to call the target's method_1760. That is the same method whose
     * food call SpectatorFoodMixin redirects, so food drawn from here uses the synced values.
     */
    @Invoker("method_1760")
    protected abstract void deadline$renderPlayerHealth(class_332 graphics);

    @Invoker("method_1741")
    protected abstract void deadline$renderVehicleHealth(class_332 graphics);

    @Inject(
            method = "method_55805",
            at = @At("TAIL")
    )
    private void deadline$renderRemoteHud(
            class_332 graphics,
            class_9779 deltaTracker,
            CallbackInfo ci
    ) {
        // Without a remote HUD nothing extra is drawn, so the normal pass is the only one.
        if (!ClientSpectatorManager.shouldRenderRemoteHud(field_2035)) return;

        deadline$renderPlayerHealth(graphics);
        deadline$renderVehicleHealth(graphics);
    }
}
