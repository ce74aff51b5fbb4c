/*
 * Replaces the per-row heart and score drawing of the player tab list with a status icon and a
 * countdown for players that ClientManager knows. For each row, the redirected call looks up the
 * member by UUID, picks one of four icon textures from the remaining hearts, and draws the
 * remaining time to the right of the icon. The time is centred in the leftover width and trimmed
 * until it fits. Timers of players still in the game get a red colour wave, one colour per
 * character, driven by the HUD tick counter through redWave and lerpArgb; eliminated players get
 * fixed formatting instead.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerTabOverlayDeadlineColumnMixin {

    /**
     * One texture per clamped heart count from 0 to 3; index 0 is also the switch default.
     */
    private static final class_2960 IND_0 = class_2960.method_60655("deadline","textures/heart_indicator_0.png");
    private static final class_2960 IND_1 = class_2960.method_60655("deadline","textures/heart_indicator_1.png");
    private static final class_2960 IND_2 = class_2960.method_60655("deadline","textures/heart_indicator_2.png");
    private static final class_2960 IND_3 = class_2960.method_60655("deadline","textures/heart_indicator_3.png");

    /**
     * Supplies the text renderer (field_1772) used both to measure the timer and to draw it.
     */
    @Shadow private class_310 field_2155;
    /**
     * Supplies the tick counter that moves the colour wave forward each frame.
     */
    @Shadow private class_329 field_2157;

    /**
     * As a redirect, this replaces the original method_45590 call for every row, so a UUID without
     * a ClientManager member leaves its column empty.
     */
    @Redirect(
            method = "method_1922",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_355;method_45590(IIILjava/util/UUID;Lnet/minecraft/class_332;I)V"
            )
    )
    private void deadline$renderIndicatorAndTimer(
            class_355 self, int y, int x1, int x2, UUID uuid, class_332 gg, int vanillaScoreValue
    ) {
        var m = ClientManager.member(uuid);
        if (m == null) return;

        int rh = m.remainingHearts();
        // Example: 5 remaining hearts clamp to 3 and select IND_3, while -1 clamps to 0 and
        // selects IND_0.
        int idx = class_3532.method_15340(rh, 0, 3);
        class_2960 tex = switch (idx) {
            case 1 -> IND_1;
            case 2 -> IND_2;
            case 3 -> IND_3;
            default -> IND_0;
        };

        final int ICON_W = 9, ICON_H = 9;
        final int GAP = 2;
        final int w = Math.max(0, x2 - x1);

        int iconX = x1;
        int iconY = y;
        gg.method_25290(class_10799.field_56883, tex, iconX, iconY - 1, 0, 0, 10, 10,10,10);

        long ticks = m.remainingTicks();
        // There are 20 ticks per second, so 1300 ticks give 65 s and then "1:05"; negative tick
        // counts show as 0.
        long secs = Math.max(0, ticks / 20L);

        String timeStr = formatTime((int) secs);

        // The text area starts after the icon width and the gap, at x1 + 11.
        int textAreaX = iconX + ICON_W + GAP;
        int textAreaW = Math.max(0, x2 - textAreaX);

        final int tickCount = this.field_2157.method_1738();
        class_2561 timerComp;
        if (m.eliminated()) {
            timerComp = class_2561.method_43470(timeStr).method_27695(class_124.field_1063, class_124.field_1056);
        } else {
            int darkRed = 0xFF7A0000;
            int red     = 0xFFFF2A2A;
            timerComp = redWave(timeStr, tickCount, 0.18f, 0.55f, darkRed, red);
        }

        // Drops one trailing character at a time and rebuilds the styled component until it fits,
        // so "1:02:05" becomes "1:02:0" in a slightly narrow column. The loop stops at an empty
        // string or a zero-width area.
        while (textAreaW > 0 && !timeStr.isEmpty() && this.field_2155.field_1772.method_27525(timerComp) > textAreaW) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            timerComp = m.eliminated()
                    ? class_2561.method_43470(timeStr).method_27695(class_124.field_1063, class_124.field_1056)
                    : redWave(timeStr, tickCount, 0.18f, 0.55f, 0xFF7A0000, 0xFFFF2A2A);
        }

        int textW = this.field_2155.field_1772.method_27525(timerComp);
        // Example: with a 40-pixel area and 24-pixel text the offset is 8; text wider than the
        // area starts at its left edge.
        int textX = textAreaX + Math.max(0, (textAreaW - textW) / 2);
        int textY = y;

        gg.method_51439(this.field_2155.field_1772, timerComp, textX, textY,-1, true);
    }

    /**
     * Example: 3725 s gives "1:02:05"; under an hour the hour part is left out, so 65 s gives
     * "1:05".
     */
    private static String formatTime(int totalSeconds) {
        int h = totalSeconds / 3600;
        int m = (totalSeconds % 3600) / 60;
        int s = totalSeconds % 60;
        if (h > 0) return String.format("%d:%02d:%02d", h, m, s);
        return String.format("%d:%02d", m, s);
    }

    /**
     * Interpolates each channel separately and truncates. With t = 0.5, 0xFF7A0000 and 0xFFFF2A2A
     * give 0xFFBC1515, because red 122 to 255 yields 188.
     */
    private static int lerpArgb(int a, int b, float t) {
        t = class_3532.method_15363(t, 0f, 1f);

        int aA = (a >>> 24) & 0xFF, aR = (a >>> 16) & 0xFF, aG = (a >>> 8) & 0xFF, aB = (a) & 0xFF;
        int bA = (b >>> 24) & 0xFF, bR = (b >>> 16) & 0xFF, bG = (b >>> 8) & 0xFF, bB = (b) & 0xFF;

        int oA = (int) class_3532.method_16439(t, aA, bA);
        int oR = (int) class_3532.method_16439(t, aR, bR);
        int oG = (int) class_3532.method_16439(t, aG, bG);
        int oB = (int) class_3532.method_16439(t, aB, bB);

        return (oA << 24) | (oR << 16) | (oG << 8) | oB;
    }

    private static class_2561 redWave(String text, int tick,
                                      float waveSpeedPerTick, float phasePerChar,
                                      int colorDeep /*ARGB*/, int colorBright /* ARGB */) {
        var out = class_2561.method_43473().method_27692(class_124.field_1067);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Maps the sine from -1..1 onto 0..1. The per-character phase makes neighbouring
            // characters differ, so the bright crest travels along the text as tick grows; at tick
            // 0 the first character gets t = 0.5.
            float t = (class_3532.method_15374(tick * waveSpeedPerTick + i * phasePerChar) + 1f) * 0.5f;
            int col = lerpArgb(colorDeep, colorBright, t);
            out.method_10852(class_2561.method_43470(String.valueOf(c)).method_54663(col));
        }
        return out;
    }
}
