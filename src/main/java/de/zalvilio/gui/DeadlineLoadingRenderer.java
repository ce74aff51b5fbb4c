/*
 * Draws a full-screen loading overlay: a black backdrop, a heart whose filled texture rises from
 * the bottom with progress, and, when primary text is given, a rounded panel holding that text.
 * render derives the panel and heart layout from the screen size, then calls drawHeart,
 * drawRoundedPanel and drawCenteredScaledText. renderMinimal draws only the backdrop and a smaller
 * centered heart. In both entry points a negative progress switches to a time-based oscillation,
 * and alpha scales each color's own alpha so the whole overlay fades together. The reflective
 * setFilter lookup is cached in static fields shared by every call.
 */
package de.zalvilio.gui;

import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class DeadlineLoadingRenderer {
    private static final Identifier HEART_FILLED = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/loading/heart_filled.png"
    );
    private static final Identifier HEART_EMPTY = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/loading/heart_empty.png"
    );

    /**
     * The heart images are treated as 256 by 256, and the blits sample the whole image into the
     * requested size.
     */
    private static final int HEART_TEXTURE_SIZE = 256;
    private static final int BACKGROUND_COLOR = 0xFF000000;
    private static final int PANEL_GLOW_COLOR = 0x16000000;
    private static final int PANEL_BORDER_COLOR = 0x33292930;
    private static final int PANEL_FILL_COLOR = 0xF5131316;
    private static final int PRIMARY_TEXT_COLOR = 0xFFFF00B8;
    private static final int SECONDARY_TEXT_COLOR = 0xFF9B9BA6;

    /**
     * Cached setFilter method. It stays null if the lookup fails, and filtering is then skipped
     * for good.
     */
    private static @Nullable Method textureFilterMethod;
    /**
     * Set before the lookup is attempted, so a failed lookup is never retried.
     */
    private static boolean textureFilterMethodResolved;

    private DeadlineLoadingRenderer() {
    }

    public static void render(
            GuiGraphicsExtractor gfx,
            Font font,
            int width,
            int height,
            @Nullable Component primaryText,
            @Nullable Component secondaryText,
            float progress,
            float alpha
    ) {
        float clampedAlpha = Mth.clamp(alpha, 0f, 1f);
        // A negative progress means indeterminate and uses the oscillating value instead.
        float shownProgress = progress < 0f ? indeterminateProgress() : Mth.clamp(progress, 0f, 1f);
        // Blank text counts as absent. Without primary text, no panel is drawn and the heart is
        // centered on screen.
        boolean hasPrimaryText = primaryText != null && !primaryText.getString().isBlank();
        boolean hasSecondaryText = secondaryText != null && !secondaryText.getString().isBlank();

        gfx.fill(0, 0, width, height, withAlpha(BACKGROUND_COLOR, clampedAlpha));

        // Roughly 58% of the width, at least 340, but always leaving 32 on each side. For example,
        // width 800 gives 464, and width 400 gives min(336, 340) = 336. On very narrow screens the
        // width can reach zero or below, and drawRoundedRect then draws nothing.
        int panelWidth = Math.min(width - 64, Math.max(340, Math.round(width * 0.58f)));
        // For example, height 600 gives round(69) = 69, which is raised to the minimum of 82.
        int panelHeight = Math.min(120, Math.max(82, Math.round(height * 0.115f)));
        int panelX = width / 2 - panelWidth / 2;
        // The panel sits 84 below the center but stays at least 96 above the bottom edge. For
        // example, height 600 with panelHeight 82 gives min(422, 384) = 384.
        int panelY = Math.min(height - panelHeight - 96, height / 2 + 84);
        int panelRadius = Math.min(22, panelHeight / 2);

        // 12% of the shorter side, kept within 56 to 108. For example, 800 by 600 gives 72.
        int heartSize = Math.min(108, Math.max(56, Math.round(Math.min(width, height) * 0.120f)));
        int heartX = width / 2 - heartSize / 2;
        // With text, the heart is placed above the panel with a gap of at least 36. For example,
        // 384 - 72 - 41 = 271.
        int heartY = hasPrimaryText
                ? panelY - heartSize - Math.max(36, panelHeight / 2)
                : height / 2 - heartSize / 2;
        drawHeart(gfx, heartX, heartY, heartSize, shownProgress, clampedAlpha);

        // Secondary text is drawn only alongside primary text, 14 below the heart, never scaled
        // above 1.0 and at most 520 wide.
        if (hasPrimaryText && hasSecondaryText) {
            int secondaryY = heartY + heartSize + 14;
            drawCenteredScaledText(
                    gfx,
                    font,
                    secondaryText,
                    width / 2,
                    secondaryY,
                    Math.min(width - 64, 520),
                    1.0f,
                    withAlpha(SECONDARY_TEXT_COLOR, clampedAlpha)
            );
        }

        if (!hasPrimaryText) {
            return;
        }

        drawRoundedPanel(gfx, panelX, panelY, panelWidth, panelHeight, panelRadius, clampedAlpha);
        // The text is centered vertically using the unscaled line height. It grows up to 3.10
        // times but shrinks to fit 22 inside each panel edge.
        drawCenteredScaledText(
                gfx,
                font,
                primaryText,
                width / 2,
                panelY + panelHeight / 2 - font.lineHeight / 2,
                panelWidth - 44,
                3.10f,
                withAlpha(PRIMARY_TEXT_COLOR, clampedAlpha)
        );
    }

    public static void renderMinimal(
            GuiGraphicsExtractor gfx,
            int width,
            int height,
            float progress,
            float alpha
    ) {
        float clampedAlpha = Mth.clamp(alpha, 0f, 1f);
        float shownProgress = progress < 0f ? indeterminateProgress() : Mth.clamp(progress, 0f, 1f);

        gfx.fill(0, 0, width, height, withAlpha(BACKGROUND_COLOR, clampedAlpha));

        // The minimal heart is 7.5% of the shorter side, kept within 40 to 72.
        int heartSize = Math.min(72, Math.max(40, Math.round(Math.min(width, height) * 0.075f)));
        int heartX = width / 2 - heartSize / 2;
        int heartY = height / 2 - heartSize / 2;
        drawHeart(gfx, heartX, heartY, heartSize, shownProgress, clampedAlpha);
    }

    // Draws the empty heart, then the filled heart clipped from the bottom up to the progress level.
    private static void drawHeart(GuiGraphicsExtractor gfx, int x, int y, int size, float progress, float alpha) {
        // Filtering is reapplied to both textures on every draw, before either blit.
        prepareSmoothTexture(HEART_EMPTY);
        prepareSmoothTexture(HEART_FILLED);

        int tint = withAlpha(0xFFFFFFFF, alpha);
        // The whole 256-pixel image is scaled to size by size. The tint is white, so only the
        // alpha changes.
        gfx.blit(
                RenderPipelines.GUI_TEXTURED,
                HEART_EMPTY,
                x,
                y,
                0f,
                0f,
                size,
                size,
                HEART_TEXTURE_SIZE,
                HEART_TEXTURE_SIZE,
                HEART_TEXTURE_SIZE,
                HEART_TEXTURE_SIZE,
                tint
        );

        // For example, size 72 and progress 0.25 give round(54) = 54, so the bottom 18 rows show
        // filled. Progress 0 puts fillTop at y + size, which skips the filled layer.
        int fillTop = y + Math.round(size * (1f - progress));
        if (fillTop < y + size) {
            // The scissor limits the full filled heart to the rows from fillTop down. It must be
            // disabled afterwards, or later drawing stays clipped.
            gfx.enableScissor(x, fillTop, x + size, y + size);
            gfx.blit(
                    RenderPipelines.GUI_TEXTURED,
                    HEART_FILLED,
                    x,
                    y,
                    0f,
                    0f,
                    size,
                    size,
                    HEART_TEXTURE_SIZE,
                    HEART_TEXTURE_SIZE,
                    HEART_TEXTURE_SIZE,
                    HEART_TEXTURE_SIZE,
                    tint
            );
            gfx.disableScissor();
        }
    }

    private static void drawRoundedPanel(
            GuiGraphicsExtractor gfx,
            int x,
            int y,
            int width,
            int height,
            int radius,
            float alpha
    ) {
        // The layers are drawn in this order: a shadow shifted 3 down, the border, then the fill
        // inset by 1 with its radius reduced by 1 but kept at least 4.
        drawRoundedRect(gfx, x, y + 3, width, height, withAlpha(PANEL_GLOW_COLOR, alpha), radius);
        drawRoundedRect(gfx, x, y, width, height, withAlpha(PANEL_BORDER_COLOR, alpha), radius);
        drawRoundedRect(gfx, x + 1, y + 1, width - 2, height - 2, withAlpha(PANEL_FILL_COLOR, alpha), Math.max(4, radius - 1));
    }

    private static void drawRoundedRect(GuiGraphicsExtractor gfx, int x, int y, int width, int height, int color, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The radius is capped at half the shorter side. For example, radius 22 on height 30
        // becomes 15.
        int cappedRadius = Math.min(radius, Math.min(width, height) / 2);
        if (cappedRadius <= 0) {
            gfx.fill(x, y, x + width, y + height, color);
            return;
        }

        // Each row is a one-pixel-high fill narrowed by the corner inset, so cost grows with
        // height.
        for (int row = 0; row < height; row++) {
            int inset = roundedInset(row, height, cappedRadius);
            gfx.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
        }
    }

    // Horizontal inset of a row so that the corners follow a circle of the given radius.
    private static int roundedInset(int row, int height, int radius) {
        // Rows are mirrored so the top and bottom corners match. For example, radius 22 at row 0
        // gives dy 21.5, sqrt(21.75) ≈ 4.66, and an inset of round(17.34) = 17.
        int mirroredRow = Math.min(row, height - 1 - row);
        if (mirroredRow >= radius) {
            return 0;
        }

        float dy = radius - mirroredRow - 0.5f;
        float inside = Math.max(0f, radius * radius - dy * dy);
        return Math.max(0, Math.round(radius - (float) Math.sqrt(inside)));
    }

    private static void drawCenteredScaledText(
            GuiGraphicsExtractor gfx,
            Font font,
            Component text,
            int centerX,
            int y,
            int maxWidth,
            float maxScale,
            int color
    ) {
        // Measured in unscaled font units, and used both to pick the scale and to center the text.
        int textWidth = font.width(text);
        // Text whose scaled width fits keeps maxScale. Text that is
        // too wide shrinks to fit, but never below 0.70. For example, 450 / 600 gives 0.75.
        float scale = textWidth * maxScale <= maxWidth
                ? maxScale
                : Math.min(maxScale, Math.max(0.70f, (float) maxWidth / Math.max(1, textWidth)));
        // Push and pop keep the scale from affecting anything drawn later.
        gfx.pose().pushMatrix();
        gfx.pose().scale(scale, scale);

        // Coordinates are divided by scale because the pose multiplies them back. For example,
        // centerX 400, scale 2 and width 100 give drawX 150, which covers screen x 300 to 500.
        float drawX = centerX / scale - textWidth / 2f;
        float drawY = y / scale;
        gfx.text(font, text, Math.round(drawX), Math.round(drawY), color, false);
        gfx.pose().popMatrix();
    }

    private static float indeterminateProgress() {
        // A 2300 ms cycle folded into a triangle wave 0→1→0, then mapped into 0.18 to 0.88. For
        // example, at 575 ms the cycle is 0.25, mirrored is 0.5, and the result is 0.53.
        float cycle = (Util.getMillis() % 2300L) / 2300f;
        float mirrored = cycle < 0.5f ? cycle * 2f : (1f - cycle) * 2f;
        return Mth.lerp(mirrored, 0.18f, 0.88f);
    }

    private static int withAlpha(int color, float alpha) {
        // Multiplies the color's own alpha byte rather than replacing it. For example, 0xF5 (245)
        // at alpha 0.5 becomes round(122.5) = 123.
        int baseAlpha = (color >>> 24) & 0xFF;
        int appliedAlpha = Math.round(baseAlpha * Mth.clamp(alpha, 0f, 1f));
        return (appliedAlpha << 24) | (color & 0x00FFFFFF);
    }

    // Enables linear filtering on the texture through a reflectively resolved setFilter method.
    private static void prepareSmoothTexture(Identifier textureId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return;
        }

        try {
            // The method is looked up on the class of the first texture handled and then reused
            // for every later texture. Any reflective failure is silently ignored.
            Object texture = minecraft.getTextureManager().getTexture(textureId);
            if (!textureFilterMethodResolved) {
                textureFilterMethodResolved = true;
                textureFilterMethod = texture.getClass().getMethod("setFilter", boolean.class, boolean.class);
            }
            if (textureFilterMethod != null) {
                textureFilterMethod.invoke(texture, true, false);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
