// Stand-in for Minecraft's GuiGraphicsExtractor: it keeps what was drawn, in order, so the result
// of a draw can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    /** One draw: a sprite or texture id, an item or a text, at a position, with a colour. */
    public record Drawn(String kind, Identifier sprite, ItemStack item, String text, int x, int y, int width, int height, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    /** The tooltip lines asked for the next frame, or empty. */
    public final List<Component> tooltip = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int guiWidth;
    private final int guiHeight;

    public GuiGraphicsExtractor() {
        this(854, 480);
    }

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /**
     * Pushes and transforms on this stack do not move any recorded draw, unlike the game, where
     * they move later draws.
     */
    public Matrix3x2fStack pose() {
        return pose;
    }

    public void nextStratum() {
    }

    /**
     * Scissor calls do nothing, so draws outside the area are still recorded, while the game clips
     * them.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", null, null, null, x1, y1, x2 - x1, y2 - y1, color));
    }

    /**
     * Only colorFrom is kept; the game blends from colorFrom to colorTo, top to bottom.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add(new Drawn("gradient", null, null, null, x1, y1, x2 - x1, y2 - y1, colorFrom));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite, null, null, x, y, width, height, -1));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        drawn.add(new Drawn("sprite", sprite, null, null, x, y, width, height, color));
    }

    /** A part (u, v, width x height) of a sprite of the given size. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v,
            int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite, null, null, x, y, width, height, -1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        drawn.add(new Drawn("texture", texture, null, null, x, y, width, height, -1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        drawn.add(new Drawn("texture", texture, null, null, x, y, width, height, color));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add(new Drawn("texture", texture, null, null, x, y, width, height, -1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        drawn.add(new Drawn("texture", texture, null, null, x, y, width, height, color));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", null, stack, null, x, y, 16, 16, -1));
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", null, stack, null, x, y, 16, 16, -1));
    }

    /**
     * shadow is ignored, so a text gives the same record with or without its drop shadow.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", null, null, text, x, y, font.width(text), font.lineHeight, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", null, null, text.getString(), x, y, font.width(text), font.lineHeight, color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", null, null, text.text(), x, y, font.width(text.text()), font.lineHeight, color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /**
     * Font and position are dropped and only the lines are kept, whereas the game draws the
     * tooltip near x, y.
     */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltip.clear();
        tooltip.add(text);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        tooltip.clear();
        tooltip.addAll(lines);
    }

    /** Every text drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
    }
}
