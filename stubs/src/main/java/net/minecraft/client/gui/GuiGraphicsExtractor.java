// Stand-in for Minecraft's GuiGraphicsExtractor: it keeps what was drawn, in order, so the result
// of a draw can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One draw: a sprite or texture id, an item or a text, at a position, with a colour. */
    public record Drawn(String kind, Identifier sprite, ItemStack item, String text, int x, int y, int width, int height, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite, null, null, x, y, width, height, -1));
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", null, stack, null, x, y, 16, 16, -1));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", null, null, text.getString(), x, y, font.width(text), font.lineHeight, color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", null, null, text.text(), x, y, font.width(text.text()), font.lineHeight, color));
    }
}
