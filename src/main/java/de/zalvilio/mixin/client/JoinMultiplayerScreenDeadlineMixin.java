/*
 * When JoinMultiplayerScreen initialises and DeadlineMenuFlow reports a pending return-to-title
 * after a disconnect, shows DeadlineTitleScreen instead and cancels the multiplayer screen's init.
 * The flag is queried at the start of every init. Otherwise vanilla init runs unchanged.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.gui.DeadlineTitleScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JoinMultiplayerScreen.class)
public abstract class JoinMultiplayerScreenDeadlineMixin {

    @Inject(method = "init()V", at = @At("HEAD"), cancellable = true)
    private void deadline$redirectDisconnectReturn(CallbackInfo ci) {
        // With no pending return, vanilla init proceeds untouched.
        if (!DeadlineMenuFlow.consumeDisconnectReturnToTitle()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Init is cancelled only when a client instance exists to show the title screen; otherwise
        // the multiplayer screen initialises normally.
        if (minecraft != null) {
            minecraft.setScreenAndShow(new DeadlineTitleScreen());
            ci.cancel();
        }
    }
}
