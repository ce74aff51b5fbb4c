/*
 * Draws a clickable text link whose widget is exactly as wide as its message and 9 pixels tall.
 * When hovered or focused by keyboard, it switches to an underlined copy of the message and the
 * hover color. Narration uses the default button text.
 */
package de.zalvilio.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

@Environment(EnvType.CLIENT)
public final class DeadlineTextLinkButton extends Button {
    private final Font font;
    private final Component idleMessage;
    private final Component hoveredMessage;
    private final int idleColor;
    private final int hoveredColor;

    public DeadlineTextLinkButton(
            int x,
            int y,
            Component message,
            Font font,
            int idleColor,
            int hoveredColor,
            OnPress onPress
    ) {
        super(x, y, font.width(message), 9, message, onPress, Button.DEFAULT_NARRATION);
        this.font = font;
        this.idleMessage = message;
        // Built once from copy(), so adding the underline leaves the idle message unchanged.
        this.hoveredMessage = ComponentUtils.mergeStyles(message.copy(), Style.EMPTY.withUnderlined(true));
        this.idleColor = idleColor;
        this.hoveredColor = hoveredColor;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        Component toRender = isHoveredOrFocused() ? this.hoveredMessage : this.idleMessage;
        int rgb = isHoveredOrFocused() ? this.hoveredColor : this.idleColor;
        // The RGB part comes from the chosen color and the top byte from the widget alpha: an
        // alpha of 0.5 gives ceil(127.5) = 128, so 0x80 in the high byte.
        int color = rgb & 0xFFFFFF | Mth.ceil(this.alpha * 255.0F) << 24;
        gfx.text(this.font, toRender, getX(), getY(), color, false);
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput narration) {
        defaultButtonNarrationText(narration);
    }
}
