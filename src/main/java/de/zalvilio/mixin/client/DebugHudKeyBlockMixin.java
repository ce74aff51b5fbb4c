/*
 * Keeps debug keys from reaching vanilla while ClientManager reports the debug HUD disabled,
 * unless the player holds gamemaster command permission. Key presses are filtered first in
 * keyPress, and handleDebugKeys is cut short as a second layer.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyboardHandler.class)
public abstract class DebugHudKeyBlockMixin {

    @Shadow
    @Final
    private Minecraft minecraft;

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void deadline$blockDebugKeys(
            final long window,
            final int action,
            final KeyEvent event,
            final CallbackInfo ci
    ) {
        if (!ClientManager.isDebugHudDisabled()) {
            return;
        }
        if (deadline$canUseFullDebug()) {
            return;
        }

        final Options options = this.minecraft.options;
        // Debug key presses must not reach vanilla while the debug HUD is disabled.
        if (options.keyDebugModifier.matches(event)
                || options.keyDebugOverlay.matches(event)
                || options.keyDebugModifier.isDown()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleDebugKeys", at = @At("HEAD"), cancellable = true)
    private void deadline$blockDebugActions(final KeyEvent event, final CallbackInfoReturnable<Boolean> cir) {
        if (!ClientManager.isDebugHudDisabled()) {
            return;
        }
        if (deadline$canUseFullDebug()) {
            return;
        }
        // Returning true reports the key as handled without running any debug action.
        cir.setReturnValue(true);
    }

    /**
     * False when there is no local player, so debug input stays blocked before a player exists.
     */
    private boolean deadline$canUseFullDebug() {
        return this.minecraft.player != null
                && this.minecraft.player.permissions()
                .hasPermission(new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS));
    }
}
