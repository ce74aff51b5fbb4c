/*
 * Replaces the effect list drawn beside the synced container screen while spectating. It reads the
 * camera player's active effects and puts a PvP cooldown entry first when the synced player's
 * remaining cooldown is positive. Each entry is drawn with the screen's own background, text and
 * sprite helpers. Whenever the method returns early, the vanilla drawing runs instead; it cancels
 * only after drawing every entry itself.
 */
package de.zalvilio.mixin.client.spectator.screen;

import com.google.common.collect.Ordering;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;
import de.zalvilio.mixin.client.AbstractContainerScreenAccessor;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.screen.ScreenSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(EffectsInInventory.class)
public abstract class EffectsInInventoryMixin {

    // keep only the fields we truly need
    @Shadow @Final private AbstractContainerScreen<?> screen;
    @Shadow @Final private Minecraft minecraft;

    /**
     * Shadowed private helpers of EffectsInInventory, so calls reach the real methods. The width
     * returned by extractBackground is passed to extractText for the same entry.
     */
    @Shadow private int extractBackground(GuiGraphicsExtractor gg, Font font, Component name, Component dur, int x, int y, boolean ambient, int maxWidth) { throw new AssertionError(); }
    @Shadow private void extractText(GuiGraphicsExtractor gg, Component name, Component dur, Font font, int x, int y, int w, int lineH, int mouseX, int mouseY) { throw new AssertionError(); }
    @Shadow private Component getEffectName(MobEffectInstance inst) { throw new AssertionError(); }

    // sprite id for our “PvP Cooldown” pseudo-effect icon
    private static final Identifier PVP_COOLDOWN_SPRITE =
            Identifier.withDefaultNamespace("hud/hotbar_attack_indicator_progress");

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void spectatorplus$renderWithCooldown(GuiGraphicsExtractor gg, int mouseX, int mouseY, CallbackInfo ci) {
        if (this.minecraft.player == null) return;
        // Only the screen mirrored by ScreenSyncController gets the custom list; any other screen
        // keeps vanilla rendering.
        if (screen != ScreenSyncController.syncedScreen) return;

        // Effects are read from the player the camera follows, not from the local player.
        final AbstractClientPlayer spectated = SpecUtil.getCameraPlayer(this.minecraft);
        if (spectated == null) return;

        final Collection<MobEffectInstance> effects = spectated.getActiveEffects();

        // Missing sync data, a missing player id or a missing player record all leave cdTicks at
        // 0, which hides the cooldown entry.
        ClientPlayerData deadlinePlayerData = null;
        if (ClientSyncController.syncData != null && ClientSyncController.syncData.playerId != null) {
            deadlinePlayerData = ClientManager.player(ClientSyncController.syncData.playerId);
        }
        long cdTicks = deadlinePlayerData != null ? deadlinePlayerData.remainingCooldown : 0L;
        boolean showCooldown = cdTicks > 0L;

        if (!showCooldown && effects.isEmpty()) return; // nothing to show

        var acc = (AbstractContainerScreenAccessor) this.screen;
        final int leftPos   = acc.deadline$getLeftPos();
        final int topPos    = acc.deadline$getTopPos();
        final int imageW    = acc.deadline$getImageWidth();

        // The column starts 2 pixels right of the container image; with less than 32 pixels left
        // before the screen edge, vanilla rendering runs instead.
        final int x = leftPos + imageW + 2;
        final int avail = this.screen.width - x;
        if (avail < 32) return;

        // From 120 pixels of space, entries may grow to avail - 7; otherwise they stay 32 wide.
        // For example, avail 150 gives 143 and avail 100 gives 32.
        final int maxWidth = avail >= 120 ? avail - 7 : 32;
        final int entries = effects.size() + (showCooldown ? 1 : 0);
        // Past five entries the spacing shrinks so that all entries after the first fit within 132
        // pixels: 7 entries give 132 / 6 = 22.
        int spacing = 33;
        if (entries > 5) spacing = 132 / (entries - 1);
        int y = topPos;

        Font font = this.screen.getFont();

        // 1) PvP cooldown as first entry (if active)
        if (showCooldown) {
            Component name = Component.literal("PvP Cooldown");
            Component dur  = spectatorplus$formatCooldown(cdTicks);

            int w = this.extractBackground(gg, font, name, dur, x, y, /*ambient*/false, maxWidth);
            this.extractText(gg, name, dur, font, x, y, w, spacing, mouseX, mouseY);

            // keep the usual sprite look
            gg.blitSprite(RenderPipelines.GUI_TEXTURED, PVP_COOLDOWN_SPRITE, x + 7, y + 7, 18, 18);
            y += spacing;
        }

        // 2) vanilla effects
        for (MobEffectInstance inst : Ordering.natural().sortedCopy(effects)) {
            boolean ambient = inst.isAmbient();
            Component name  = this.getEffectName(inst);
            Component dur   = MobEffectUtil.formatDuration(inst, 1.0F, this.minecraft.level.tickRateManager().tickrate());

            int w = this.extractBackground(gg, font, name, dur, x, y, ambient, maxWidth);
            this.extractText(gg, name, dur, font, x, y, w, spacing, mouseX, mouseY);
            gg.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(inst.getEffect()), x + 7, y + 7, 18, 18);


            y += spacing;
        }

        // Cancelling here stops the vanilla effect list from drawing over the custom one.
        ci.cancel();
    }

    /**
     * Uses a fixed 20 ticks per second and drops leading zero units. For example, 1300 ticks is 65
     * s, shown as 1:05; 74000 ticks is 3700 s, shown as 1:01:40; 300 ticks shows 15.
     */
    private static Component spectatorplus$formatCooldown(long ticks) {
        int sec = (int)Math.max(0L, ticks / 20L);
        long h = sec / 3600;
        long m = (sec % 3600) / 60;
        long s = sec % 60;

        String timerText;
        if (h > 0) {
            timerText = String.format("%d:%02d:%02d", h, m, s);
        } else if (m > 0) {
            timerText = String.format("%d:%02d", m, s);
        } else {
            timerText = String.format("%d", s);
        }

        return Component.literal(timerText);
    }

}
