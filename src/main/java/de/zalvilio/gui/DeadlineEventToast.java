/*
 * Client toast filled from a ToastSpec, whose fields are priority, display time, icon, three texts
 * and a mode; reset applies a new spec to the same instance and restarts its clock. update times
 * visibility by wall clock against the display time scaled by the manager's multiplier. Rendering
 * takes the subtitle, or the title if the subtitle is blank, wraps it to at most two lines, and
 * then shows headline and body together, fades both in, or shows the headline before fading to the
 * body.
 */
package de.zalvilio.gui;

import de.zalvilio.util.ToastMode;
import de.zalvilio.util.ToastSpec;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class DeadlineEventToast implements Toast {
    private static final Identifier BACKGROUND_SPRITE = Identifier.withDefaultNamespace("toast/advancement");

    /**
     * Returned by getToken; reset never changes it, unlike the fields apply fills.
     */
    private final Object token;
    private int priority;
    private int displayTimeMs;
    private ItemStack icon;
    private Component headline;
    private Component title;
    private Component subtitle;
    private Visibility wantedVisibility = Visibility.HIDE;
    private ToastMode mode = ToastMode.HEADLINE_THEN_BODY;
    // starting timestamp in ms when the toast was first shown. -1 = not started yet.
    private long startTimeMs = -1L;

    public DeadlineEventToast(Object token, ToastSpec spec) {
        this.token = token;
        apply(spec);
        this.wantedVisibility = Visibility.SHOW;
        this.startTimeMs = System.currentTimeMillis();
    }

    public int getPriority() {
        return this.priority;
    }

    public void reset(ToastSpec spec) {
        apply(spec);
        this.wantedVisibility = Visibility.SHOW;
        this.startTimeMs = System.currentTimeMillis();
    }

    /**
     * Its initializer runs before the constructor body, so the value apply sets there is kept. For
     * example, channel X, priority 5 and texts A, B and empty give X|5|A|B|.
     */
    private String signature = "";

    public String getSignature() {
        return this.signature;
    }

    private void apply(ToastSpec spec) {
        this.priority = spec.priority();
        this.displayTimeMs = spec.displayMs();
        // Copied so later changes to the spec's stack do not alter the drawn icon.
        this.icon = spec.icon().copy();
        this.headline = spec.headline();
        this.title = spec.title();
        this.subtitle = spec.subtitle();
        this.mode = spec.mode();
        // Headline, title and subtitle must be non-null here, because getString is called on each.
        this.signature = spec.channel().name() + "|" + spec.priority() + "|" + this.headline.getString()
                + "|" + this.title.getString() + "|" + this.subtitle.getString();
    }

    @NotNull
    public Object getToken() {
        return this.token;
    }

    @NotNull
    public Visibility getWantedVisibility() {
        return this.wantedVisibility;
    }

    // Use the toast manager's notification display time multiplier to decide visibility
    public void update(ToastManager toastManager, long timeShownMs) {
        double mult = toastManager.getNotificationDisplayTimeMultiplier();
        // visibility is timed by wall clock
        long effectiveShown = timeShownMs;
        if (this.startTimeMs < 0L) {
            this.startTimeMs = System.currentTimeMillis();
        }
        effectiveShown = System.currentTimeMillis() - this.startTimeMs;
        // For example, 5000 ms with a multiplier of 1.5 hides the toast once 7500 ms have passed.
        this.wantedVisibility = (effectiveShown >= displayTimeMs * mult) ? Visibility.HIDE : Visibility.SHOW;
    }

    @Nullable
    public SoundEvent getSoundEvent() {
        return SoundEvents.UI_TOAST_IN;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gg, Font font, long partialTick) {
        gg.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, 0, 0, width(), height());
        gg.fakeItem(this.icon, 8, 8);
        long shownMs = this.startTimeMs < 0L ? 0L : System.currentTimeMillis() - this.startTimeMs;
        boolean hasSubtitle = this.subtitle != null && !this.subtitle.getString().isBlank();
        Component body = hasSubtitle ? this.subtitle : this.title;
        int textX = 30;
        int padRight = 6;
        // Text starts 30 pixels in and keeps 6 clear on the right; a width of 160 leaves 124,
        // never below 1.
        int maxTextWidth = Math.max(1, width() - textX - padRight);
        List<FormattedCharSequence> lines = font.split(body, maxTextWidth);
        int maxLines = 2;
        // Over two lines, the plain text is cut to one line's width minus the dots, the dots are
        // appended and the result is re-split; this usually fits one unstyled line, which then
        // takes the one-line path.
        if (lines.size() > maxLines) {
            String raw = body.getString();
            String dots = "...";
            int allowed = Math.max(1, maxTextWidth - font.width(dots));
            String trimmed = font.plainSubstrByWidth(raw, allowed) + dots;
            lines = font.split(Component.literal(trimmed), maxTextWidth);
            if (lines.size() > maxLines) {
                lines = lines.subList(0, maxLines);
            }
        }
        int headlineY = 7;
        int bodyY;
        int headlineColor = 0xFFFFFF00;
        int bodyColor = 0xFFFFFFFF;

        // If only one line, show headline and body together
        if (lines.size() <= 1) {
            gg.text(font, this.headline, textX, headlineY, headlineColor, false);
            bodyY = 18;
            gg.text(font, lines.isEmpty() ? FormattedCharSequence.EMPTY : lines.getFirst(), textX, bodyY, bodyColor, false);
            return;
        }

        float fadeMs = 300.0f;
        if (this.mode == ToastMode.BODY_IMMEDIATE) {
            // headline and body fade in together
            int alpha = Mth.floor(Mth.clamp(shownMs / fadeMs, 0.0f, 1.0f) * 255.0f);
            // Centres the lines vertically: a height of 32 and two lines give 16 minus 9, so 7.
            int y = (height() / 2) - (lines.size() * 9 / 2);
            // draw headline with alpha
            if (this.headline != null && !this.headline.getString().isBlank()) {
                int hcol = (alpha << 24) | (headlineColor & 0x00FFFFFF);
                gg.text(font, this.headline, textX, headlineY, hcol, false);
                // With a headline drawn, the body starts on the row below it.
                y = headlineY + 9;
            }
            int col = (alpha << 24) | (bodyColor & 0x00FFFFFF);
            for (FormattedCharSequence line : lines) {
                gg.text(font, line, textX, y, col, false);
                y += 9;
            }
            return;
        }

        // HEADLINE_THEN_BODY: show headline for the first half, then fade in the body
        long headerPhase = Math.max(1L, displayTimeMs / 2L);
        if (shownMs < headerPhase) {
            // The headline stays opaque until 300 ms before the phase ends, then fades out: at
            // 2350 ms of a 2500 ms phase, alpha is 150/300 of 255, or 127.
            int alpha = Mth.floor(Mth.clamp((headerPhase - shownMs) / fadeMs, 0.0f, 1.0f) * 255.0f);
            int col = (alpha << 24) | (headlineColor & 0x00FFFFFF);
            gg.text(font, this.headline, textX, headlineY + 4, col, false);
        } else {
            long t = shownMs - headerPhase;
            // The body fades in over the 300 ms after the phase, so headline and body are never
            // drawn together in this mode.
            int alpha = Mth.floor(Mth.clamp(t / fadeMs, 0.0f, 1.0f) * 255.0f);
            int col = (alpha << 24) | (bodyColor & 0x00FFFFFF);
            int y = (height() / 2) - (lines.size() * 9 / 2);
            for (FormattedCharSequence line : lines) {
                gg.text(font, line, textX, y, col, false);
                y += 9;
            }
        }
    }

}
