/*
 * A title-menu button with three looks chosen by Variant, each drawn from a normal and a hover
 * texture stretched over the widget bounds. extractContents first calls drawTextureButton. Only
 * when that returns false does it fall back to rounded rectangles built from one-pixel rows, with
 * a per-pixel horizontal gradient for PRIMARY. The label is drawn afterwards in both cases,
 * colored by active state, hover and variant. The setFilter method is resolved reflectively once
 * and cached in static fields shared by every instance.
 */
package de.zalvilio.gui;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public final class DeadlineMenuButton extends Button {
    private static final Identifier PRIMARY_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_primary.png"
    );
    private static final Identifier PRIMARY_HOVER_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_primary_hover.png"
    );
    private static final Identifier SECONDARY_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_secondary.png"
    );
    private static final Identifier SECONDARY_HOVER_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_secondary_hover.png"
    );

    private static final Identifier CHIP_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_chip.png"
    );
    private static final Identifier CHIP_HOVER_TEXTURE = Identifier.fromNamespaceAndPath(
            "deadline",
            "textures/gui/title/menu_chip_hover.png"
    );
    /**
     * Each size is passed as both the sampled region and the full texture size, so the whole image
     * stretches to the button.
     */
    private static final int PRIMARY_TEXTURE_WIDTH = 1760;
    private static final int PRIMARY_TEXTURE_HEIGHT = 288;
    private static final int SECONDARY_TEXTURE_WIDTH = 832;
    private static final int SECONDARY_TEXTURE_HEIGHT = 288;
    private static final int CHIP_TEXTURE_WIDTH = 656;
    private static final int CHIP_TEXTURE_HEIGHT = 176;

    /**
     * Selects the textures, fallback colors, corner radius and text color.
     */
    private final Variant variant;
    /**
     * Static, so one lookup, taken from the first texture prepared, serves every button.
     */
    private static @Nullable Method textureFilterMethod;
    private static boolean textureFilterMethodResolved;

    public DeadlineMenuButton(
            int x,
            int y,
            int width,
            int height,
            Component message,
            OnPress onPress,
            Variant variant
    ) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.variant = variant;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        // Keyboard focus counts as hovered, so focused buttons also get the hover texture and
        // colors.
        boolean hovered = this.isHoveredOrFocused();
        int x = this.getX();
        int y = this.getY();
        int width = this.getWidth();
        int height = this.getHeight();

        // Fallback drawing when the texture could not be drawn.
        if (!drawTextureButton(gfx, x, y, width, height, hovered)) {
            // Both radii are later capped to half the button's shorter side.
            int radius = this.variant == Variant.CHIP ? 10 : 16;
            // A translucent shadow offset 1 right and 3 down, drawn before the border so it sits
            // underneath.
            drawRoundedRect(gfx, x + 1, y + 3, width, height, 0x2A000000, radius);

            switch (this.variant) {
                case PRIMARY -> {
                    int border = hovered ? 0x80F472B6 : 0x55F472B6;
                    drawRoundedRect(gfx, x, y, width, height, border, radius);
                    // Fills the inner area, inset by 1, with a left-to-right gradient inside the
                    // border.
                    drawHorizontalGradientRoundedRect(
                            gfx,
                            x + 1,
                            y + 1,
                            width - 2,
                            height - 2,
                            0xFFC026D3,
                            0xFFDB2777,
                            Math.max(4, radius - 1)
                    );
                }
                case SECONDARY -> {
                    int border = hovered ? 0x45FFFFFF : 0x24FFFFFF;
                    int fill = hovered ? 0x1EFFFFFF : 0x12FFFFFF;
                    drawRoundedRect(gfx, x, y, width, height, border, radius);
                    drawRoundedRect(gfx, x + 1, y + 1, width - 2, height - 2, fill, Math.max(4, radius - 1));
                }
                case CHIP -> {
                    int border = hovered ? 0x5AF472B6 : 0x24FFFFFF;
                    int fill = hovered ? 0x24C026D3 : 0x12000000;
                    drawRoundedRect(gfx, x, y, width, height, border, radius);
                    drawRoundedRect(gfx, x + 1, y + 1, width - 2, height - 2, fill, Math.max(4, radius - 1));
                }
            }
        }

        int textColor;
        // An inactive button is grey whatever its variant. PRIMARY text is white whenever active,
        // while the other variants turn white only on hover.
        if (!this.active) {
            textColor = 0xFF7A7A84;
        } else if (this.variant == Variant.PRIMARY) {
            textColor = 0xFFFFFFFF;
        } else if (hovered) {
            textColor = 0xFFFFFFFF;
        } else {
            textColor = 0xFFE4E4E7;
        }

        // Vertically centers one line of text inside the button.
        int textY = y + (height - font.lineHeight) / 2;
        gfx.centeredText(font, this.getMessage(), x + width / 2, textY, textColor);
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput narration) {
        this.defaultButtonNarrationText(narration);
    }

    public enum Variant {
        PRIMARY,
        SECONDARY,
        CHIP
    }

    /**
     * Returns false only when width or height is not positive, so the fallback drawing runs only
     * for such sizes.
     */
    private boolean drawTextureButton(GuiGraphicsExtractor gfx, int x, int y, int width, int height, boolean hovered) {
        ButtonTexture buttonTexture = switch (this.variant) {
            case PRIMARY -> new ButtonTexture(PRIMARY_TEXTURE_WIDTH, PRIMARY_TEXTURE_HEIGHT, hovered ? PRIMARY_HOVER_TEXTURE : PRIMARY_TEXTURE);
            case SECONDARY -> new ButtonTexture(SECONDARY_TEXTURE_WIDTH, SECONDARY_TEXTURE_HEIGHT, hovered ? SECONDARY_HOVER_TEXTURE : SECONDARY_TEXTURE);
            case CHIP -> new ButtonTexture(CHIP_TEXTURE_WIDTH, CHIP_TEXTURE_HEIGHT, hovered ? CHIP_HOVER_TEXTURE : CHIP_TEXTURE);
        };
        if (width <= 0 || height <= 0) {
            return false;
        }

        prepareSmoothTexture(buttonTexture.texture());
        // No tint is passed, so unlike the loading heart the texture is drawn at full opacity.
        gfx.blit(
                RenderPipelines.GUI_TEXTURED,
                buttonTexture.texture(),
                x,
                y,
                0f,
                0f,
                width,
                height,
                buttonTexture.textureWidth(),
                buttonTexture.textureHeight(),
                buttonTexture.textureWidth(),
                buttonTexture.textureHeight()
        );
        return true;
    }

    // Enables linear filtering on the texture through a reflectively resolved setFilter method.
    private static void prepareSmoothTexture(Identifier textureId) {
        try {
            // Textures are fetched and filtered on every frame the button draws.
            Object texture = Minecraft.getInstance().getTextureManager().getTexture(textureId);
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

    private static void drawRoundedRect(GuiGraphicsExtractor gfx, int x, int y, int width, int height, int color, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The radius is capped at half the shorter side. A capped radius of 0 becomes a plain
        // fill.
        int cappedRadius = Math.min(radius, Math.min(width, height) / 2);
        if (cappedRadius <= 0) {
            gfx.fill(x, y, x + width, y + height, color);
            return;
        }

        for (int row = 0; row < height; row++) {
            int inset = roundedInset(row, height, cappedRadius);
            gfx.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
        }
    }

    /**
     * Fills one pixel at a time, so a 200 by 40 button costs about 8000 fills per frame.
     */
    private static void drawHorizontalGradientRoundedRect(GuiGraphicsExtractor gfx, int x, int y, int width, int height, int leftColor, int rightColor, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // There is no zero-radius shortcut here. roundedInset returns 0 for such a radius, so
        // every row is full width.
        int cappedRadius = Math.min(radius, Math.min(width, height) / 2);

        for (int row = 0; row < height; row++) {
            int inset = roundedInset(row, height, cappedRadius);
            int spanWidth = width - inset * 2;
            // Guards against rows whose insets meet or cross.
            if (spanWidth <= 0) {
                continue;
            }
            for (int column = 0; column < spanWidth; column++) {
                // Spreads the colors so the first column is exactly the left color and the last is
                // exactly the right color. For example, 5 columns give 0, 0.25, 0.5, 0.75 and 1. A
                // single column gets the left color.
                float delta = spanWidth <= 1 ? 0f : column / (float) (spanWidth - 1);
                int color = lerpArgb(leftColor, rightColor, delta);
                gfx.fill(x + inset + column, y + row, x + inset + column + 1, y + row + 1, color);
            }
        }
    }

    // Horizontal inset of a row so that the corners follow a circle of the given radius.
    private static int roundedInset(int row, int height, int radius) {
        // Needed because the gradient path can pass a radius of 0.
        if (radius <= 0) {
            return 0;
        }
        int mirroredRow = Math.min(row, height - 1 - row);
        if (mirroredRow >= radius) {
            return 0;
        }

        float dy = radius - mirroredRow - 0.5f;
        float inside = Math.max(0f, radius * radius - dy * dy);
        return Math.max(0, Math.round(radius - (float) Math.sqrt(inside)));
    }

    /**
     * Interpolates each ARGB channel separately and rounds it. For example, red from 0xC0 (192) to
     * 0xDB (219) at 0.5 gives round(205.5) = 206.
     */
    private static int lerpArgb(int start, int end, float delta) {
        delta = Mth.clamp(delta, 0f, 1f);
        int startA = (start >>> 24) & 0xFF;
        int startR = (start >>> 16) & 0xFF;
        int startG = (start >>> 8) & 0xFF;
        int startB = start & 0xFF;
        int endA = (end >>> 24) & 0xFF;
        int endR = (end >>> 16) & 0xFF;
        int endG = (end >>> 8) & 0xFF;
        int endB = end & 0xFF;
        int outA = Math.round(Mth.lerp(delta, startA, endA));
        int outR = Math.round(Mth.lerp(delta, startR, endR));
        int outG = Math.round(Mth.lerp(delta, startG, endG));
        int outB = Math.round(Mth.lerp(delta, startB, endB));
        return (outA << 24) | (outR << 16) | (outG << 8) | outB;
    }

    /**
     * Bundles a texture with the pixel size the blit should treat as its full extent.
     */
    private record ButtonTexture(int textureWidth, int textureHeight, Identifier texture) {
    }
}
