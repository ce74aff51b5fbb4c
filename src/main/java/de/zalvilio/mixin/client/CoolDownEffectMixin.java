/*
 * Replaces the HUD's status effect drawing so that a PvP cooldown icon and a totem cooldown icon
 * appear ahead of the vanilla effect icons in one shared layout. Cooldown lengths come from the
 * local player's entry in ClientManager, and each positive value adds an icon. Cooldown icons and
 * harmful effects share one slot counter in the second row, while beneficial effects use their own
 * counter in the first row.
 */
package de.zalvilio.mixin.client;

import com.google.common.collect.Ordering;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import java.util.Collection;
import java.util.Iterator;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Hud.class)
public abstract class CoolDownEffectMixin {

    @Shadow
    private Minecraft minecraft;

    @Shadow
    private int tickCount;

    @Shadow
    private static Identifier EFFECT_BACKGROUND_SPRITE;

    @Shadow
    private static Identifier EFFECT_BACKGROUND_AMBIENT_SPRITE;

    /**
     * Drawn inside the effect frame as the PvP cooldown's icon, tinted by the fading alpha.
     */
    private static final Identifier PVP_COOLDOWN_SPRITE =
            Identifier.withDefaultNamespace("hud/hotbar_attack_indicator_progress");

    /**
     * Overwrite replaces the vanilla body entirely, so every vanilla behaviour still needed here
     * is reimplemented below.
     */
    @Overwrite
    private void extractEffects(final GuiGraphicsExtractor guiGraphics, final DeltaTracker deltaTracker) {
        if (this.minecraft.player == null) {
            return;
        }
        if (this.minecraft.player.gameMode() == GameType.SPECTATOR) {
            return;
        }

        final Collection<MobEffectInstance> collection = this.minecraft.player.getActiveEffects();
        final Screen currentScreen = this.minecraft.gui.screen();
        // Vanilla icons are drawn only when effects exist and no open screen shows them itself;
        // the guard before the effect loop checks the same condition.
        final boolean vanillaCanRender = !collection.isEmpty()
                && (currentScreen == null || !currentScreen.showsActiveEffects());

        // Deadline: PvP-CD wird ALS ERSTES Icon gerendert, danach Vanilla-Effekte.
        final ClientPlayerData me =
                ClientManager.player(this.minecraft.player.getUUID());
        // Without local player data both cooldowns count as zero.
        final long pvpCdTicks = me == null ? 0L : me.remainingCooldown;
        final boolean showPvpCooldown = pvpCdTicks > 0;
        final long totemCdTicks = me == null ? 0L : me.remainingTotemCooldown;
        final boolean showTotemCooldown = totemCdTicks > 0;

        // Returns before any drawing when there is neither a visible effect nor a running
        // cooldown.
        if (!vanillaCanRender && !showPvpCooldown && !showTotemCooldown) {
            return;
        }

        // Slots count leftward from the right edge, 25 pixels each: with both cooldowns active the
        // PvP icon sits at width − 25, the totem at width − 50, and the first harmful effect at
        // width − 75.
        int beneficialSlots = 0;
        int slots = 0;

        // --- Deadline Cooldown Icon ---
        if (showPvpCooldown) {
            slots++;
            final int x = guiGraphics.guiWidth() - 25 * slots;
            // Second row: a 1 pixel margin, 15 more in demo mode, plus 26 to sit below the
            // beneficial row.
            final int y = 1 + (this.minecraft.isDemo() ? 15 : 0) + 26;
            // Fades and pulses only in its last 200 ticks; before that it is fully opaque.
            final float alpha = deadline$computeAlpha(pvpCdTicks);
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    EFFECT_BACKGROUND_SPRITE, x, y, 24, 24);
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    PVP_COOLDOWN_SPRITE, x + 3, y + 3, 18, 18,
                    ARGB.white(alpha));
        }

        // --- Totem Cooldown Icon ---
        if (showTotemCooldown) {
            slots++;
            final int x = guiGraphics.guiWidth() - 25 * slots;
            final int y = 1 + (this.minecraft.isDemo() ? 15 : 0) + 26;
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    EFFECT_BACKGROUND_SPRITE, x, y, 24, 24);
            // The item is offset by 4 pixels, so the 16 pixel item sits centred in the 24 pixel
            // frame.
            guiGraphics.fakeItem(new ItemStack(Items.TOTEM_OF_UNDYING), x + 4, y + 4);
        }

        // --- Vanilla Effekt-Icons ---
        if (collection.isEmpty() || (currentScreen != null && currentScreen.showsActiveEffects())) {
            return;
        }

        // Effects are drawn in reverse natural order of MobEffectInstance.
        final Iterator<MobEffectInstance> it = Ordering.natural().reverse().sortedCopy(collection).iterator();
        while (it.hasNext()) {
            final MobEffectInstance mobEffectInstance = it.next();
            final Holder<MobEffect> holder = mobEffectInstance.getEffect();
            // Effects with a hidden icon take no slot.
            if (!mobEffectInstance.showIcon()) continue;
            int x = guiGraphics.guiWidth();
            int y = 1;
            if (this.minecraft.isDemo()) y += 15;
            if (holder.value().isBeneficial()) {
                beneficialSlots++;
                x -= 25 * beneficialSlots;
            } else {
                slots++;
                x -= 25 * slots;
                y += 26;
            }
            // Ambient effects keep full opacity; only non-ambient effects within 200 ticks of
            // ending fade.
            float alpha = 1.0F;
            if (mobEffectInstance.isAmbient()) {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        EFFECT_BACKGROUND_AMBIENT_SPRITE, x, y, 24, 24);
            } else {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        EFFECT_BACKGROUND_SPRITE, x, y, 24, 24);
                if (mobEffectInstance.endsWithin(200)) {
                    final int duration = mobEffectInstance.getDuration();
                    final int pulse = 10 - duration / 20;
                    alpha = Mth.clamp(duration / 10.0F / 5.0F * 0.5F, 0.0F, 0.5F)
                            + Mth.cos(duration * (float) Math.PI / 5.0F)
                            * Mth.clamp(pulse / 10.0F * 0.25F, 0.0F, 0.25F);
                    alpha = Mth.clamp(alpha, 0.0f, 1.0f);
                }
            }
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    Hud.getMobEffectSprite(holder),
                    x + 3, y + 3, 18, 18, ARGB.white(alpha));
        }
    }

    /**
     * Example: at 100 ticks the base term clamps to 0.5, pulse is 5 for an amplitude of 0.125, and
     * cos(20π) is 1, so alpha is 0.625; at 5 ticks the sum is 0.05 − 0.25, which clamps to 0.
     * Above 200 ticks alpha stays 1.
     */
    private static float deadline$computeAlpha(long ticks) {
        float alpha = 1.0f;
        if (ticks <= 200) {
            // The value fits in an int because ticks is at most 200 here.
            final int duration = (int) ticks;
            final int pulse = 10 - duration / 20;
            alpha = Mth.clamp(duration / 10.0F / 5.0F * 0.5F, 0.0F, 0.5F)
                    + Mth.cos(duration * (float) Math.PI / 5.0F)
                    * Mth.clamp(pulse / 10.0F * 0.25F, 0.0F, 0.25F);
            alpha = Mth.clamp(alpha, 0.0f, 1.0f);
        }
        return alpha;
    }
}
