/*
 * Draws a countdown 68 pixels above the bottom of the screen for the local player. The remaining
 * ticks in ClientPlayerData are converted at 20 per second and shown as hours, minutes and
 * seconds. The characters are bold and pulse between dark and bright purple, driven by the HUD's
 * shadowed tick counter. The timer needs only a non-spectator player with data in ClientManager.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class TimerMixin {

    /**
     * The HUD's own frame tick counter. It drives the colour animation, so the wave advances with
     * HUD ticks.
     */
    @Shadow private int tickCount;
    @Shadow private RandomSource random;

    @Inject(method = "extractHotbarAndDecorations", at = @At("TAIL"))
    private void deadline$renderHeartIndicator(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.player.gameMode() == GameType.SPECTATOR) return;

        ClientPlayerData me = ClientManager.player(mc.player.getUUID());
        if (me == null) return;

        // Negative remaining time counts as zero. Integer division drops partial seconds, so 119
        // ticks shows as 5 seconds.
        long totalSeconds = Math.max(0, me.remainingTicks) / 20;

        // Once the countdown reaches zero and the hearts are not negative, the full start time is
        // shown instead. For example, 72000 ticks gives 3600 seconds, shown as "1h 0m 0s".
        if (totalSeconds <= 0 && me.remainingHearts >= 0) {
            totalSeconds = Math.max(0, ClientManager.getStartTimeTicks() / 20);
        }

        // Splits the seconds into units: 3725 seconds gives 1 hour, 125 / 60 = 2 minutes and 5
        // seconds.
        long hours   = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String timerText;
        // Leading zero units are left out, so 65 seconds reads "1m 5s" and 9 seconds reads "9s".
        if (hours > 0) {
            timerText = String.format("%dh %dm %ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            timerText = String.format("%dm %ds", minutes, seconds);
        } else {
            timerText = String.format("%ds", seconds);
        }

        int LEVEL_DARK_COLOR = 0xFF430760;
        int LEVEL_BRIGHT_COLOR = 0xFFB313FF;
        Component finalText = redWave(timerText, tickCount, 0.18f, 0.55f, LEVEL_DARK_COLOR, LEVEL_BRIGHT_COLOR);

        int screenW = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int screenH = Minecraft.getInstance().getWindow().getGuiScaledHeight();

        // Centres on the width of the plain timer string.
        int x = screenW / 2 - Minecraft.getInstance().font.width(timerText) / 2;
        int y = screenH - 68;

        g.text(Minecraft.getInstance().font, finalText, x, y, 0xFFFFFFFF, true);
    }

    /**
     * Blends two ARGB colours channel by channel, with t clamped to the range 0 to 1 and each
     * channel truncated to an int.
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
        // Bold is set on the empty parent, so every appended character inherits it along with its
        // own colour.
        MutableComponent out = Component.empty().withStyle(ChatFormatting.BOLD);

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // Sine mapped into the range 0 to 1, with each character offset by spread radians, so
            // the purple wave moves across the text as tickCount grows.
            float t = (Mth.sin(tickCount * speed + i * spread) + 1f) * 0.5f;
            int col = lerpArgb(darkRed, red, t);

            out.append(Component.literal(String.valueOf(c)).withColor(col));
        }

        return out;
    }
}
