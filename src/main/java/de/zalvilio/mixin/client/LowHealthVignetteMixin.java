package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a vanilla-vignette overlay when (a) the player has a remaining heart
 * and (b) their displayed hearts are at or below 4.
 */
@Mixin(Hud.class)
public abstract class LowHealthVignetteMixin {

    @Shadow private int tickCount;

    // Vanilla vignette texture
    private static final Identifier VANILLA_VIGNETTE =
            Identifier.withDefaultNamespace("textures/misc/vignette.png");

    /**
     * Draw a full-screen vignette if the player is on the low-heart effect:
     *  - has at least one remaining life
     *  - current displayed hearts <= 4
     *
     * Color stays cyan; opacity increases as hearts drop and pulses to make it "noticeable".
     */
    @Inject(
            method = "extractCameraOverlays",
            at = @At("TAIL")
    )
    private void deadline$renderLowHealthVignette(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        // Runs at the tail of the camera overlays every frame, so each return below leaves the
        // vanilla overlays as they were.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // No data for the local player's UUID means no overlay.
        ClientPlayerData me = ClientManager.player(mc.player.getUUID());
        if (me == null) return;
        // remainingHearts is the mod's life count, separate from health; at 0 or below the
        // vignette stays off.
        if (me.remainingHearts <= 0) return;

        if (Minecraft.getInstance().player == null) return;

        // Health is in half-hearts, rounded half up: 8.9 gives 4 (low), 9.0 gives 5 (not low).
        int hearts = Math.round(Minecraft.getInstance().player.getHealth() / 2.0F);
        boolean lowHearts = hearts <= 4;
        if (!lowHearts) return;

        // Base alpha grows as hearts drop; plus a gentle pulse so it's not static.
        float baseAlpha = 0.35f;
        float pct = Mth.clamp(hearts / 10f, 0f, 1f);
        // With 4 hearts, pct is 0.4 and this adds 0.21; with 0 hearts it adds 0.35.
        float timerFactor = (1f - pct) * 0.35f;         // ramps 0 → ~0.35 as hearts go to 0
        float pulse = pulse01(this.tickCount, 0.5f);    // 0..1
        float pulseAmp = 0.75f;

        // The pulse term alone can add 0.75, so near its peak the sum usually goes past the clamp
        // below.
        float alpha = baseAlpha + timerFactor + pulse * pulseAmp;
        alpha = Mth.clamp(alpha, 0.0f, 0.85f);          // never fully opaque

        // Cyan tint: R/G/B ~ 0..1; choose a nice teal-cyan
        int color = ARGB.colorFromFloat(alpha, 0.0f, 0.93f, 1.0f);

        // Draw the grayscale vignette with the tint
        g.blit(RenderPipelines.VIGNETTE,
                VANILLA_VIGNETTE,
                0, 0,
                0.0f, 0.0f,
                g.guiWidth(), g.guiHeight(),
                g.guiWidth(), g.guiHeight(),
                color);
    }

    /**
     * Maps sin to 0..1; at speed 0.5 one cycle takes about 12.6 ticks.
     */
    private static float pulse01(int ticks, float speed) {
        return (Mth.sin(ticks * speed) + 1f) * 0.5f;
    }
}
