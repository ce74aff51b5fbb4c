/*
 * Injects into the render method of every Screen but acts only on GenericMessageScreen instances.
 * It also requires a title that reads the same as the resource-load or level-saving message. For
 * those screens it draws the minimal Deadline loader and cancels the normal drawing. Titles are
 * compared as resolved text in the current language, so any title that produces the same string
 * also matches.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineLoadingRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class GenericMessageScreenDeadlineMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("HEAD"), cancellable = true)
    private void deadline$renderGenericDeadlineLoading(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Screen self = (Screen) (Object) this;
        if (!(self instanceof GenericMessageScreen)) {
            return;
        }
        if (!deadline$shouldUseMinimalLoader(self.getTitle())) {
            return;
        }
        // Passes -1.0f as progress, the same value the level-loading mixin uses when no progress
        // is known.
        DeadlineLoadingRenderer.renderMinimal(gfx, self.width, self.height, -1.0f, 1.0f);
        ci.cancel();
    }

    private static boolean deadline$shouldUseMinimalLoader(Component title) {
        // Both sides are resolved to plain strings before comparing, so styling on the title does
        // not prevent a match.
        String titleText = title.getString();
        if (titleText.equals(Component.translatable("selectWorld.resource_load").getString())) {
            return true;
        }
        if (titleText.equals(Component.translatable("menu.savingLevel").getString())) {
            return true;
        }
        return false;
    }
}
