package de.zalvilio.mixin.client.spectator;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_11224;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_11224.class)
public class ExperienceBarRendererMixin {
  @Final
  @Shadow
  private class_310 field_59843;

  /**
   * Applies only with sync data, an experienceLevel other than -1 and a camera player. A synced
   * value of 0 or below is raised to 1.
   */
  @Redirect(method = "method_70865", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_7349()I"))
  private int spectatorplus$showSyncedExperienceBar(class_746 instance) {
    if (
      ClientSyncController.syncData != null &&
      ClientSyncController.syncData.experienceLevel != -1 &&
      SpecUtil.getCameraPlayer(field_59843) != null
    ) {
      int needed = ClientSyncController.syncData.experienceNeededForNextLevel;
      return needed > 0 ? needed : 1;
    }
    return instance.method_7349();
  }

  /**
   * Uses the same three conditions as the redirect above, so the needed value and the progress
   * always come from the same source.
   */
  @Redirect(method = "method_70865", at = @At(value = "FIELD", target = "Lnet/minecraft/class_746;field_7510:F", opcode = 180))
  private float spectatorplus$showSyncedExperienceProgress(class_746 instance) {
    if (
      ClientSyncController.syncData != null &&
      ClientSyncController.syncData.experienceLevel != -1 &&
      SpecUtil.getCameraPlayer(field_59843) != null
    ) return ClientSyncController.syncData.experienceProgress;
    return instance.field_7510;
  }

  private static final class_2960 DEADLINE_BAR_BG = class_2960.method_60655("deadline", "textures/timer_bar_empty.png");

  private static final class_2960 DEADLINE_BAR_FG = class_2960.method_60655("deadline", "textures/timer_bar_filled.png");

  private static final int LEVEL_DARK_COLOR = 0xFF600707; // dark red

  private static final int LEVEL_BRIGHT_COLOR = 0xFFFF1313; // bright red

  /**
   * Replaces the whole bar only when deadline mode is on, sync data and a camera player exist, and
   * the synced player is known. If any check fails, the vanilla bar is drawn.
   */
  @Inject(method = "method_70865", at = @At("HEAD"), cancellable = true)
  private void deadline$overrideXpBarBackground(class_332 g, class_9779 dt, CallbackInfo ci) {
    if (!ClientManager.isDeadlineActive()) return;
    if (ClientSyncController.syncData == null) return;
    if (SpecUtil.getCameraPlayer(field_59843) == null) return;

    ClientPlayerData deadlinePlayerData = ClientManager.player(
      ClientSyncController.syncData.playerId
    );
    if (deadlinePlayerData == null) return;

    // Same position as the vanilla XP bar (182x5)
    int left = (field_59843.method_22683().method_4486() - 182) / 2;
    int top = field_59843.method_22683().method_4502() - 24 - 5;

    long remaining = deadlinePlayerData.remainingTicks;
    long total = ClientManager.getStartTimeTicks();

    // A non-positive total gives 0 instead of dividing by zero. The clamp caps overruns at 1.
    // Example: 300 of 1200 ticks gives 0.25, so the width is 45 (0.25 × 182 = 45.5, truncated).
    float pct = total > 0 ? ((float) remaining / (float) total) : 0.0f;
    pct = class_3532.method_15363(pct, 0f, 1f);

    // Draw backdrop empty bar
    int width = (int) (pct * 182);
    // The empty bar is drawn first at full width so the filled part paints over it.
    g.method_25290(class_10799.field_56883, DEADLINE_BAR_BG, left, top, 0, 0, 182, 5, 182, 5);
    // Draw foreground (filled)
    if (width > 0) {
      // The filled texture is cropped to width pixels from the left edge. A width of 0 skips the
      // call.
      g.method_25290(class_10799.field_56883, DEADLINE_BAR_FG, left, top, 0, 0, width, 5, 182, 5);
    }

    // Draw current level above the bar, with wave red effect (dark red -> bright)
    int level = ClientSyncController.syncData.experienceLevel;
    // A level of 0 or below, including the -1 sentinel, draws no number.
    if (level > 0) renderWaveLevel(g, field_59843.field_1772, level);

    // Skip original vanilla XP bar rendering
    ci.cancel();
  }

  private void renderWaveLevel(class_332 g, class_327 font, int level) {
    String levelText = String.valueOf(level);
    class_2561 waveText = redWave(
      levelText,
      field_59843.field_1705.method_1738(),
      0.18f,
      0.55f,
      LEVEL_DARK_COLOR,
      LEVEL_BRIGHT_COLOR
    );

    // Centred on the plain string. The wave text holds the same characters, so the widths match.
    int x = (g.method_51421() - font.method_1727(levelText)) / 2;
    int y = g.method_51443() - 24 - 9 - 2;

    int outline = 0xFF000000;

    // Draw a one-pixel black outline around the text
    g.method_51433(font, levelText, x + 1, y, outline, false);
    g.method_51433(font, levelText, x - 1, y, outline, false);
    g.method_51433(font, levelText, x, y + 1, outline, false);
    g.method_51433(font, levelText, x, y - 1, outline, false);

    // Drawn last so the coloured digits sit on top of the four black offset copies.
    g.method_51439(font, waveText, x, y, 0xFFFFFFFF, false);
  }

  /**
   * Each ARGB channel is blended separately. Because t is clamped, t=0 returns a and t=1 returns
   * b. Example: red at t=0.5 between 0x60 and 0xFF is (96+255)/2 = 175.
   */
  private static int lerpArgb(int a, int b, float t) {
    t = class_3532.method_15363(t, 0f, 1f);
    int aA = (a >>> 24) & 0xFF, aR = (a >>> 16) & 0xFF, aG = (a >>> 8) & 0xFF, aB = a & 0xFF;
    int bA = (b >>> 24) & 0xFF, bR = (b >>> 16) & 0xFF, bG = (b >>> 8) & 0xFF, bB = b & 0xFF;
    int oA = (int) class_3532.method_16439(t, aA, bA);
    int oR = (int) class_3532.method_16439(t, aR, bR);
    int oG = (int) class_3532.method_16439(t, aG, bG);
    int oB = (int) class_3532.method_16439(t, aB, bB);
    // Each channel stays within 0..255 because t is clamped, so the shifted fields never overlap.
    return (oA << 24) | (oR << 16) | (oG << 8) | oB;
  }

  private static class_2561 redWave(String text, int tickCount, float speed, float spread, int darkRed,
                                    int red) {
    class_5250 out = class_2561.method_43473();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Each character's phase is offset by i * spread. The digits therefore differ in colour, and
      // the pattern moves as tickCount grows.
      float t = (class_3532.method_15374((tickCount * speed) + (i * spread)) + 1f) * 0.5f; // 0..1
      int col = lerpArgb(darkRed, red, t);
      // One component per character, so each digit carries its own colour.
      out.method_10852(class_2561.method_43470(String.valueOf(c)).method_54663(col));
    }
    return out;
  }
}
