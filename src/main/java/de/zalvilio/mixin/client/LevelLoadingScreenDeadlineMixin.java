/*
 * Replaces the level loading screen's drawing with the minimal Deadline loader and always cancels
 * vanilla rendering. Server progress from the load tracker is clamped to 0..1, then smoothed frame
 * by frame into deadline$smoothedProgress, which lives on the screen instance. The mixin extends
 * Screen so it can read width and height directly.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineLoadingRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLoadingScreen.class)
public abstract class LevelLoadingScreenDeadlineMixin extends Screen {
    @Shadow
    private LevelLoadTracker loadTracker;

    /**
     * Starts at Java's default 0 for each new loading screen, so the bar rises from empty.
     */
    @Unique
    private float deadline$smoothedProgress;

    protected LevelLoadingScreenDeadlineMixin(Component title) {
        super(title);
    }

    @Inject(
            method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void deadline$renderLevelLoadingScreen(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        boolean hasProgress = this.loadTracker != null && this.loadTracker.hasProgress();
        // -1.0f marks that no progress is known yet.
        float progress = hasProgress ? Mth.clamp(this.loadTracker.serverProgress(), 0.0f, 1.0f) : -1.0f;
        if (progress >= 0.0f) {
            // Moves 10% of the gap toward the target on each frame. Example: smoothed 0.5 with
            // progress 1.0 gives 0.55, then 0.595. The approach speed therefore depends on frame
            // rate.
            deadline$smoothedProgress = Mth.clamp(deadline$smoothedProgress * 0.9f + progress * 0.1f, 0.0f, 1.0f);
        }
        // While progress is unknown, -1 is passed but the smoothed value is kept for when progress
        // returns.
        DeadlineLoadingRenderer.renderMinimal(gfx, this.width, this.height, hasProgress ? deadline$smoothedProgress : -1.0f, 1.0f);
        ci.cancel();
    }
}
