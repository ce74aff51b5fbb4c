/*
 * After vanilla finishes the hotbar and its decorations, draws a 16x16 indicator centred above the
 * hotbar. It picks one of six textures by the HUD player's remainingHearts, taken from
 * ClientManager.hudPlayer. Nothing is drawn without a player, for spectators, or without HUD
 * player data. When Deadline is active and at most one heart remains, the indicator is shifted
 * down by 0 or 1 px. This shift is driven by reseeding Hud's shared random from its tickCount, so
 * the offset holds steady within a tick and can change between ticks.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Zeichnet nach dem Hotbar-Rendering mittig ueber der Hotbar eine von 6
 * Herz-Indikator-Texturen, passend zu den verbleibenden Herzen des
 * HUD-Spielers:
 *   0 (oder weniger) → heart_indicator_0.png
 *   1 → heart_indicator_1.png
 *   …
 *   5 und mehr → heart_indicator_5.png
 *
 * Ist Deadline aktiv und bleibt hoechstens 1 Herz, wackelt der Indikator
 * (0–1px vertikaler Versatz), gesteuert ueber Vanillas tickCount.
 */
@Mixin(Hud.class)
public abstract class HeartIndicatorMixin {

    /**
     * Vanilla's HUD tick counter, read only to seed the shake.
     */
    @Shadow private int tickCount;
    /**
     * Vanilla's HUD RandomSource; reseeding it here sets its state.
     */
    @Shadow private RandomSource random;

    private static final Identifier IND_0 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_0.png");
    private static final Identifier IND_1 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_1.png");
    private static final Identifier IND_2 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_2.png");
    private static final Identifier IND_3 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_3.png");
    private static final Identifier IND_4 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_4.png");
    private static final Identifier IND_5 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_5.png");

    /**
     * Used both as the drawn size and as the texture size, so the image is drawn 1:1 without
     * scaling.
     */
    private static final int W = 16;
    private static final int H = 16;

    @Inject(method = "extractHotbarAndDecorations", at = @At("TAIL"))
    private void deadline$renderHeartIndicator(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.player.gameMode() == GameType.SPECTATOR) return;

        ClientPlayerData hudPlayer = ClientManager.hudPlayer(mc);
        if (hudPlayer == null) return;

        int hearts = hudPlayer.remainingHearts;

        Identifier tex;
        // Zero or negative hearts map to IND_0 and five or more map to IND_5, so any int value
        // selects a texture.
        if      (hearts <= 0) tex = IND_0;
        else if (hearts == 1) tex = IND_1;
        else if (hearts == 2) tex = IND_2;
        else if (hearts == 3) tex = IND_3;
        else if (hearts == 4) tex = IND_4;
        else                  tex = IND_5;

        // Subtracting half the width centres the icon; a guiWidth of 427 gives 213 - 8 = 205.
        int x = g.guiWidth() / 2 - 8;
        // Places the icon 52 px above the bottom edge; a guiHeight of 240 gives y = 188.
        int y = g.guiHeight() - 39 - 13;

        boolean shouldShake = ClientManager.isDeadlineActive() && hearts <= 1;
        if (shouldShake) {
            // The seed depends only on tickCount, so every frame within one tick draws the same
            // offset.
            this.random.setSeed((long) this.tickCount * 312871L);
            // nextInt(2) returns 0 or 1, so the shake only ever moves the icon down by at most one
            // pixel.
            y += this.random.nextInt(2);
        }

        // Textur 1:1 in voller Groesse (16x16)
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, 0.0F, 0.0F, W, H, W, H);
    }
}
