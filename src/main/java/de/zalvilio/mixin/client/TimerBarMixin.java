/*
 * While ClientManager reports a deadline as active, replaces the experience bar with a time bar
 * and the level number with a purple colour wave. The background hook draws an empty 182x5 track.
 * Over it goes a filled strip whose texture depends on the player's remaining hearts and whose
 * width is remaining ticks divided by start ticks. The render-state hook draws only the level text
 * and cancels the vanilla foreground. Both hooks read shared client state from ClientManager every
 * frame.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineHudTextures;
import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ExperienceBar.class)
public abstract class TimerBarMixin {

    @Shadow @Final private Minecraft minecraft;

    private static final Identifier DEADLINE_BAR_BG =
            Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_empty.png");

    /**
     * ARGB ends of the level's colour wave, from dark purple to bright purple.
     */
    private static final int LEVEL_DARK_COLOR = 0xFF430760;
    private static final int LEVEL_BRIGHT_COLOR = 0xFFB313FF;

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void deadline$overrideXpBarBackground(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        if (!ClientManager.isDeadlineActive()) {
            return;
        }

        // Each early return leaves the vanilla bar in place: no player, spectator mode, or no data
        // for this player.
        if (minecraft.player == null) {
            return;
        }
        if (minecraft.player.gameMode() == GameType.SPECTATOR) {
            return;
        }

        // Per-player data is looked up by the local player's UUID.
        ClientPlayerData me = ClientManager.player(minecraft.player.getUUID());
        if (me == null) {
            return;
        }

        Identifier deadlineBarFg = DeadlineHudTextures.timerBarFilled(me.remainingHearts);
        // 182 is the bar width. The bar top sits 29 pixels above the bottom edge, so a scaled
        // height of 270 gives top = 241.
        int left = (minecraft.getWindow().getGuiScaledWidth() - 182) / 2;
        int top = minecraft.getWindow().getGuiScaledHeight() - 24 - 5;

        long remaining = me.remainingTicks;
        long total = ClientManager.getStartTimeTicks();
        // A start time of zero or less gives an empty bar and avoids dividing by zero. For
        // example, 6000 remaining of 24000 gives 0.25.
        float pct = total > 0 ? (float) remaining / total : 0f;
        // Clamping keeps a negative remaining time, or one above the start time, inside the track.
        pct = Mth.clamp(pct, 0f, 1f);

        // Truncates to whole pixels: 0.25 * 182 = 45.5 becomes 45.
        int width = (int) (pct * 182);

        g.blit(RenderPipelines.GUI_TEXTURED, DEADLINE_BAR_BG,
                left, top,
                0, 0,
                182, 5,
                182, 5);

        // A zero-width fill is skipped, leaving only the empty track.
        if (width > 0) {
            // Samples only the first width pixels of the 182-wide texture, so the fill is cropped
            // rather than stretched.
            g.blit(RenderPipelines.GUI_TEXTURED, deadlineBarFg,
                    left, top,
                    0, 0,
                    width, 5,
                    182, 5);
        }

        // Cancels so the vanilla experience background is not also drawn.
        ci.cancel();
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void deadline$overrideXpBarForeground(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        if (!ClientManager.isDeadlineActive()) {
            return;
        }

        if (minecraft.player == null) {
            return;
        }

        int level = minecraft.player.experienceLevel;
        // Level 0 draws no number, but the vanilla foreground is still cancelled below.
        if (level > 0) {
            renderWaveLevel(g, this.minecraft.font, level);
        }

        ci.cancel();
    }

    private void renderWaveLevel(GuiGraphicsExtractor g, Font font, int level) {
        String levelText = String.valueOf(level);
        Component waveText = redWave(levelText, this.minecraft.gui.hud.getGuiTicks(), 0.18f, 0.55f, LEVEL_DARK_COLOR, LEVEL_BRIGHT_COLOR);
        int x = (g.guiWidth() - font.width(levelText)) / 2;
        // Places the text 35 pixels above the bottom edge, just over the bar.
        int y = g.guiHeight() - 24 - 9 - 2;

        // The plain text is drawn four times, shifted one pixel each way in black, to form an
        // outline. The coloured text is drawn last so it sits on top.
        int outlineColor = 0xFF000000;
        g.text(font, levelText, x + 1, y, outlineColor, false);
        g.text(font, levelText, x - 1, y, outlineColor, false);
        g.text(font, levelText, x, y + 1, outlineColor, false);
        g.text(font, levelText, x, y - 1, outlineColor, false);

        g.text(font, waveText, x, y, 0xFFFFFFFF, false);
    }

    /**
     * Blends two ARGB colours channel by channel. The unsigned shift keeps the alpha byte from
     * sign-extending, and the int cast truncates. At t = 0.5 between the two level colours, red
     * goes from 0x43 (67) and 0xB3 (179) to 123.
     */
    private static int lerpArgb(int a, int b, float t) {
        t = Mth.clamp(t, 0f, 1f);

        int aA = (a >>> 24) & 0xFF, aR = (a >>> 16) & 0xFF, aG = (a >>> 8) & 0xFF, aB = a & 0xFF;
        int bA = (b >>> 24) & 0xFF, bR = (b >>> 16) & 0xFF, bG = (b >>> 8) & 0xFF, bB = b & 0xFF;

        int oA = (int) Mth.lerp(t, aA, bA);
        int oR = (int) Mth.lerp(t, aR, bR);
        int oG = (int) Mth.lerp(t, aG, bG);
        int oB = (int) Mth.lerp(t, aB, bB);

        return (oA << 24) | (oR << 16) | (oG << 8) | oB;
    }

    private static Component redWave(String text, int tickCount, float speed, float spread, int darkRed, int red) {
        MutableComponent out = Component.empty();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // Maps the sine into the range 0 to 1. Each character is offset by spread radians, so
            // the colour wave travels along the text at speed radians per tick. At tick 0 the
            // first character gets t = 0.5.
            float t = (Mth.sin(tickCount * speed + i * spread) + 1f) * 0.5f;
            int col = lerpArgb(darkRed, red, t);

            out.append(Component.literal(String.valueOf(c)).withColor(col));
        }

        return out;
    }
}
