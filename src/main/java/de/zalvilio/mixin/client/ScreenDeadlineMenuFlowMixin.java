/*
 * On screens that DeadlineMenuFlow.isDeadlineMenuFlow accepts, swaps the background for
 * DeadlineTitleBackgroundRenderer's and the menu music for DeadlineMenuFlow.deadlineMenuMusic().
 * Other screens fall straight through to vanilla behaviour. The two background hooks use require =
 * 0, so whichever method signature exists at runtime is hooked, and a missing one does not stop
 * the mixin from loading.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.gui.DeadlineTitleBackgroundRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.sounds.Music;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Screen.class)
public abstract class ScreenDeadlineMenuFlowMixin {

    @Inject(
            method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void deadline$useDeadlineBackground(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Screen self = (Screen) (Object) this;
        if (!DeadlineMenuFlow.isDeadlineMenuFlow(self)) return;

        // Draws across the screen's full width and height. The cancel then stops the vanilla
        // background from being drawn in place of it.
        DeadlineTitleBackgroundRenderer.extractBackground(gfx, self.width, self.height, partialTick);
        ci.cancel();
    }

    // Fallback for mappings that still use renderBackground(GuiGraphics, ...).
    @Inject(
            method = "renderBackground(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void deadline$useDeadlineBackgroundRuntime(CallbackInfo ci) {
        Screen self = (Screen) (Object) this;
        if (!DeadlineMenuFlow.isDeadlineMenuFlow(self)) return;

        // This hook only suppresses the vanilla background. It draws nothing itself.
        ci.cancel();
    }

    @Inject(method = "getBackgroundMusic()Lnet/minecraft/sounds/Music;", at = @At("HEAD"), cancellable = true)
    private void deadline$useDeadlineMusic(CallbackInfoReturnable<Music> cir) {
        Screen self = (Screen) (Object) this;
        if (!DeadlineMenuFlow.isDeadlineMenuFlow(self)) return;
        // Setting a return value on the cancellable callback ends getBackgroundMusic with this
        // music.
        cir.setReturnValue(DeadlineMenuFlow.deadlineMenuMusic());
    }
}
