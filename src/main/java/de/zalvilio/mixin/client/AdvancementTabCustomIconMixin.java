/*
 * Lets a custom renderer draw an advancement tab's icon in place of the vanilla one, and falls
 * back to vanilla drawing when the renderer declines.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.util.DeadlineAdvancementIconRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AdvancementTab.class)
public abstract class AdvancementTabCustomIconMixin {

    @Inject(method = "extractIcon", at = @At("HEAD"), cancellable = true)
    private void deadline$drawCustomTabIcon(
            final GuiGraphicsExtractor gfx,
            final int guiLeft,
            final int guiTop,
            final CallbackInfo ci) {
        // A true result from the renderer cancels at the head, so vanilla icon drawing is skipped
        // entirely; false lets vanilla run unchanged.
        if (DeadlineAdvancementIconRenderer.drawTabIcon((AdvancementTab) (Object) this, gfx, guiLeft, guiTop)) {
            ci.cancel();
        }
    }
}
