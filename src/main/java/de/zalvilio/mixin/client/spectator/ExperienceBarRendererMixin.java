/*
 * Changes the client's experience bar while spectating with synced data. Two redirects swap the
 * local player's XP requirement and progress for the values in ClientSyncController.syncData, but
 * only when the synced level is not -1 and SpecUtil finds a camera player. A head injection runs
 * first in extractBackground. When a deadline is active and ClientManager knows the synced player,
 * it draws a timer bar and a pulsing red level number, then cancels, so the vanilla background and
 * both redirects are skipped for that frame.
 */
package de.zalvilio.mixin.client.spectator;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(ExperienceBar.class)
public class ExperienceBarRendererMixin {
  @Final
  @Shadow
  private Minecraft minecraft;

  @Redirect(method = "extractBackground", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getXpNeededForNextLevel()I"))
  private int spectatorplus$showSyncedExperienceBar(LocalPlayer instance) {
    if (
      ClientSyncController.syncData != null &&
      ClientSyncController.syncData.experienceLevel != -1 &&
      SpecUtil.getCameraPlayer(minecraft) != null
    ) {
      // A synced value of 0 or below is returned as 1, so a non-positive requirement from the sync
      // never reaches the bar code.
      int needed = ClientSyncController.syncData.experienceNeededForNextLevel;
      return needed > 0 ? needed : 1;
    }
    return instance.getXpNeededForNextLevel();
  }

  /**
   * Opcode 180 is GETFIELD, so only reads of experienceProgress are redirected. The same three
   * conditions as the requirement redirect choose between synced and local progress.
   */
  @Redirect(method = "extractBackground", at = @At(value = "FIELD", target = "Lnet/minecraft/client/player/LocalPlayer;experienceProgress:F", opcode = 180))
  private float spectatorplus$showSyncedExperienceProgress(LocalPlayer instance) {
    if (
      ClientSyncController.syncData != null &&
      ClientSyncController.syncData.experienceLevel != -1 &&
      SpecUtil.getCameraPlayer(minecraft) != null
    ) return ClientSyncController.syncData.experienceProgress;
    return instance.experienceProgress;
  }

  private static final Identifier DEADLINE_BAR_BG = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_empty.png");

  private static final Identifier DEADLINE_BAR_FG = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_filled.png");

  private static final int LEVEL_DARK_COLOR = 0xFF600707; // dark red

  private static final int LEVEL_BRIGHT_COLOR = 0xFFFF1313; // bright red

  /**
   * Each guard returns without cancelling, which leaves the vanilla bar to draw. That happens with
   * no active deadline, no sync data, no camera player, or no ClientManager entry for the synced
   * player id.
   */
  @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
  private void deadline$overrideXpBarBackground(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
    if (!ClientManager.isDeadlineActive()) return;
    if (ClientSyncController.syncData == null) return;
    if (SpecUtil.getCameraPlayer(minecraft) == null) return;

    ClientPlayerData deadlinePlayerData = ClientManager.player(
      ClientSyncController.syncData.playerId
    );
    if (deadlinePlayerData == null) return;

    // Same position as the vanilla XP bar (182x5)
    int left = (minecraft.getWindow().getGuiScaledWidth() - 182) / 2;
    int top = minecraft.getWindow().getGuiScaledHeight() - 24 - 5;

    long remaining = deadlinePlayerData.remainingTicks;
    long total = ClientManager.getStartTimeTicks();

    // The fill fraction is remaining over the start total, clamped to 0..1. For example, 600 of
    // 2400 ticks gives 0.25, and 0.25 * 182 = 45.5 truncates to a width of 45. A total of 0 or
    // less gives an empty bar.
    float pct = total > 0 ? ((float) remaining / (float) total) : 0.0f;
    pct = Mth.clamp(pct, 0f, 1f);

    // Draw backdrop empty bar
    int width = (int) (pct * 182);
    // The backdrop always spans 182 pixels. The fill then blits the leftmost width columns of its
    // 182x5 texture at the same spot, covering the backdrop from the left.
    g.blit(RenderPipelines.GUI_TEXTURED, DEADLINE_BAR_BG, left, top, 0, 0, 182, 5, 182, 5);
    // Draw foreground (filled)
    if (width > 0) {
      g.blit(RenderPipelines.GUI_TEXTURED, DEADLINE_BAR_FG, left, top, 0, 0, width, 5, 182, 5);
    }

    // Draw current level above the bar, with wave red effect (dark red -> bright)
    int level = ClientSyncController.syncData.experienceLevel;
    if (level > 0) renderWaveLevel(g, minecraft.font, level);

    // Skip original vanilla XP bar rendering
    ci.cancel();
  }

  /**
   * Centers the digits and puts the text top 35 pixels above the screen bottom. The four black
   * copies shifted one pixel each way are drawn first, so the colored text drawn last sits on top
   * of them.
   */
  private void renderWaveLevel(GuiGraphicsExtractor g, Font font, int level) {
    String levelText = String.valueOf(level);
    Component waveText = redWave(
      levelText,
      minecraft.gui.hud.getGuiTicks(),
      0.18f,
      0.55f,
      LEVEL_DARK_COLOR,
      LEVEL_BRIGHT_COLOR
    );

    int x = (g.guiWidth() - font.width(levelText)) / 2;
    int y = g.guiHeight() - 24 - 9 - 2;

    int outline = 0xFF000000;

    // Draw a one-pixel black outline around the text
    g.text(font, levelText, x + 1, y, outline, false);
    g.text(font, levelText, x - 1, y, outline, false);
    g.text(font, levelText, x, y + 1, outline, false);
    g.text(font, levelText, x, y - 1, outline, false);

    g.text(font, waveText, x, y, 0xFFFFFFFF, false);
  }

  /**
   * Interpolates each 8-bit channel on its own after clamping t, truncating toward zero. For t =
   * 0.5 between the two level colors, red gives 96 + 0.5 * 159 = 175.5, stored as 175, and green
   * goes from 7 to 19 to give 13.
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

  /**
   * Colors each character separately. The value t maps sin(tickCount * speed + i * spread) from
   * -1..1 into 0..1 and picks a color between the two given ones. With speed 0.18, one cycle takes
   * about 35 ticks, and each next digit is shifted 0.55 along the wave.
   */
  private static Component redWave(String text, int tickCount, float speed, float spread, int darkRed,
                                    int red) {
    MutableComponent out = Component.empty();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      float t = (Mth.sin((tickCount * speed) + (i * spread)) + 1f) * 0.5f; // 0..1
      int col = lerpArgb(darkRed, red, t);
      out.append(Component.literal(String.valueOf(c)).withColor(col));
    }
    return out;
  }
}
