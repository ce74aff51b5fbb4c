/*
 * Draws the inventory's status-effect column itself, placing a PvP cooldown entry and a totem
 * cooldown entry above the active effects, then cancels the vanilla drawing. The cooldown ticks
 * come from the ClientManager record for the local player, and each entry appears only while its
 * count is positive. Every entry uses the shadowed vanilla helpers in a fixed order:
 * extractBackground returns the width it used, extractText needs that width, and an icon is drawn
 * last. All entries share one x and one spacing and stack down from the container's top edge. If
 * any early check fails, the handler returns without cancelling and vanilla rendering runs as
 * usual.
 */
package de.zalvilio.mixin.client;

import com.google.common.collect.Ordering;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Erweitert das Status-Overlay im Inventar um die Cooldowns
 * (PvP-Cooldown / Totem-Cooldown) und rendert diese VOR den Effekten.
 *
 * Die komplette Liste (Cooldowns + Effekte) wird selbst ueber die
 * Vanilla-Helfer extractBackground/extractText gezeichnet und das
 * Vanilla-Rendering danach abgebrochen.
 */
@Mixin(EffectsInInventory.class)
@Environment(EnvType.CLIENT)
public abstract class EffectsInInventoryMixin {

    /**
     * Cast to AbstractContainerScreenAccessor below to read the container's left, top and width,
     * which fix where the column starts.
     */
    @Shadow @Final private AbstractContainerScreen<?> screen;
    @Shadow @Final private Minecraft minecraft;

    /**
     * Mixin replaces these shadow bodies with the target's own methods, so the AssertionError is
     * never thrown; the int returned is the width that extractText needs.
     */
    @Shadow private int extractBackground(GuiGraphicsExtractor gg, Font font, Component name,
                                          Component dur, int x, int y, boolean ambient, int maxWidth) { throw new AssertionError(); }

    @Shadow private void extractText(GuiGraphicsExtractor gg, Component name, Component dur,
                                     Font font, int x, int y, int width, int spacing, int mouseX, int mouseY) { throw new AssertionError(); }

    @Shadow private Component getEffectName(MobEffectInstance inst) { throw new AssertionError(); }

    private static final Identifier PVP_COOLDOWN_SPRITE =
            Identifier.withDefaultNamespace("hud/hotbar_attack_indicator_progress");

    /**
     * Runs at HEAD and may cancel, so when this handler draws the list, vanilla never draws a
     * second copy.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void deadline$renderWithCooldown(GuiGraphicsExtractor gg, int mouseX, int mouseY,
                                             CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.player.gameMode() == GameType.SPECTATOR) return;

        // Without a record for this UUID there are no cooldowns to show, so vanilla handles the
        // column.
        ClientPlayerData me = ClientManager.player(mc.player.getUUID());
        if (me == null) return;

        long pvpCdTicks = me.remainingCooldown;
        boolean showPvpCooldown = pvpCdTicks > 0;
        long totemCdTicks = me.remainingTotemCooldown;
        boolean showTotemCooldown = totemCdTicks > 0;

        Collection<MobEffectInstance> effects = this.minecraft.player.getActiveEffects();
        // When nothing is to be shown, the handler returns without cancelling, leaving vanilla's
        // own empty-list handling in place.
        if (!showPvpCooldown && !showTotemCooldown && effects.isEmpty()) return;

        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) this.screen;
        int leftPos   = acc.deadline$getLeftPos();
        int topPos    = acc.deadline$getTopPos();
        int imageW    = acc.deadline$getImageWidth();

        // The column starts 2 px right of the container. Example: leftPos 100 and imageW 176 give
        // x = 278; with a screen width of 400, avail is 122, so maxWidth becomes 115.
        int x = leftPos + imageW + 2;
        int avail = this.screen.width - x;
        // Below 32 free pixels the handler leaves without cancelling, and vanilla decides what
        // fits.
        if (avail < 32) return;

        // Hintergrund kriegt maxWidth 32 wenn zu eng, sonst availableWidth-7
        int maxWidth = avail >= 120 ? (avail - 7) : 32;

        // Up to 5 entries keep 33 px spacing; beyond that the entries are squeezed so the last top
        // edge stays 132 px below the first. Example: 7 entries give 132 / 6 = 22 px. Because
        // entries > 5, the divisor is at least 5 and never zero.
        int entries  = effects.size() + (showPvpCooldown ? 1 : 0) + (showTotemCooldown ? 1 : 0);
        int spacing = 33;
        if (entries > 5) {
            spacing = 132 / (entries - 1);
        }

        int y = topPos;
        Font font = this.screen.getFont();

        if (showPvpCooldown) {
            Component name = Component.literal("PvP Cooldown");
            Component dur  = formatCooldown(pvpCdTicks);

            // 1) Hintergrund + 2) Text via Vanilla-Helfer
            int w = this.extractBackground(gg, font, name, dur, x, y, false, maxWidth);
            // Spacing is passed to extractText as well as being used to advance y.
            this.extractText(gg, name, dur, font, x, y, w, spacing, mouseX, mouseY);
            // 3) Eigenes Icon (Angriffsanzeige der Hotbar)

            gg.blitSprite(RenderPipelines.GUI_TEXTURED, PVP_COOLDOWN_SPRITE, x + 7, y + 7, 18, 18);

            y += spacing;
        }

        if (showTotemCooldown) {
            Component name = Component.literal("Totem Cooldown");
            Component dur  = formatCooldown(totemCdTicks);
            int w = this.extractBackground(gg, font, name, dur, x, y, false, maxWidth);
            this.extractText(gg, name, dur, font, x, y, w, spacing, mouseX, mouseY);
            // The totem is drawn as an item at +8 rather than a sprite at +7, which centres a 16
            // px item where the 18 px icons sit.
            gg.fakeItem(new ItemStack(Items.TOTEM_OF_UNDYING), x + 8, y + 8);
            y += spacing;
        }

        // Sorts a copy using MobEffectInstance's natural order, so the player's live effect
        // collection is never reordered.
        for (MobEffectInstance inst : Ordering.natural().sortedCopy(effects)) {
            boolean ambient = inst.isAmbient();
            Component name = this.getEffectName(inst);
            // The duration text uses the level's current tick rate, so it stays correct when that
            // rate differs from the default.
            Component dur = MobEffectUtil.formatDuration(inst, 1.0F,
                    this.minecraft.level.tickRateManager().tickrate());
            int w = this.extractBackground(gg, font, name, dur, x, y, ambient, maxWidth);
            this.extractText(gg, name, dur, font, x, y, w, spacing, mouseX, mouseY);

            gg.blitSprite(RenderPipelines.GUI_TEXTURED,
                    Hud.getMobEffectSprite(inst.getEffect()), x + 7, y + 7, 18, 18);


            y += spacing;
        }

        // Reached only after every entry has been drawn.
        ci.cancel();
    }

    /**
     * Formatiert Ticks via reinem Ganzzahl-Output (ohne Dezimalstellen),
     * Format: basierend auf Zeitspanne (Stunden:Minuten:Sekunden, Minuten:Sekunden, Sekunden).
     */
    private static Component formatCooldown(long ticks) {
        // Ticks are turned into whole seconds by truncating division, and negative input clamps to
        // 0. Examples: 39 ticks gives "1", 1234 ticks gives 61 s and "1:01", and 75000 ticks gives
        // 3750 s and "1:02:30".
        int sec = (int) Math.max(0, ticks / 20L);
        long hours   = sec / 3600;
        long minutes = (sec % 3600) / 60;
        long seconds = sec % 60;

        String timerText;
        if (hours > 0) {
            timerText = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes > 0) {
            timerText = String.format("%d:%02d", minutes, seconds);
        } else {
            timerText = String.format("%d", seconds);
        }
        return Component.literal(timerText);
    }
}
