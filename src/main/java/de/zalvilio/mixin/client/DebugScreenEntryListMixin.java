/*
 * Forces the debug overlay hidden and its entry list empty while ClientManager reports the debug
 * HUD disabled. Toggle and setter calls clear the stored state and are cancelled, while the two
 * getters report hidden and empty without touching state. None of these hooks check the player's
 * permission level.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DebugScreenEntryList.class)
public abstract class DebugScreenEntryListMixin {

    @Shadow
    private boolean isOverlayVisible;

    @Shadow
    private List<Identifier> currentlyEnabled;

    @Inject(method = "toggleDebugOverlay", at = @At("HEAD"), cancellable = true)
    private void deadline$cancelToggle(final CallbackInfo ci) {
        if (!ClientManager.isDebugHudDisabled()) {
            return;
        }
        // State is cleared rather than the call only cancelled, so when the flag turns off the
        // overlay starts hidden with no entries instead of bringing back earlier ones.
        this.isOverlayVisible = false;
        this.currentlyEnabled.clear();
        ci.cancel();
    }

    @Inject(method = "setOverlayVisible", at = @At("HEAD"), cancellable = true)
    private void deadline$forceOverlayHidden(final boolean visible, final CallbackInfo ci) {
        if (!ClientManager.isDebugHudDisabled()) {
            return;
        }
        // The requested visibility is ignored; the result matches the toggle hook.
        this.isOverlayVisible = false;
        this.currentlyEnabled.clear();
        ci.cancel();
    }

    @Inject(method = "isOverlayVisible", at = @At("HEAD"), cancellable = true)
    private void deadline$hideOverlay(final CallbackInfoReturnable<Boolean> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getCurrentlyEnabled", at = @At("HEAD"), cancellable = true)
    private void deadline$hideEnabledEntries(final CallbackInfoReturnable<Collection<Identifier>> cir) {
        if (ClientManager.isDebugHudDisabled()) {
            // Returns an immutable empty list instead of the stored one, so callers see no entries
            // and cannot add any.
            cir.setReturnValue(Collections.emptyList());
        }
    }
}
