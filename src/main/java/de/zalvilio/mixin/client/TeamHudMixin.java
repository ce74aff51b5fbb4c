/*
 * At the end of each hotbar-and-decorations pass, hands the HUD's client and the same graphics
 * extractor to TeamHudRenderer. Its team display is therefore drawn after the hotbar and its
 * decorations.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.TeamHudRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class TeamHudMixin {

    @Shadow @Final private Minecraft minecraft;

    @Inject(method = "extractHotbarAndDecorations", at = @At("TAIL"))
    private void deadline$teamHud(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        TeamHudRenderer.render(this.minecraft, g);
    }
}
