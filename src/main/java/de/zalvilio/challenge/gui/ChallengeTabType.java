package de.zalvilio.challenge.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The sides of the challenge window a tab can sit on, with the tab positions, sizes and sprites.
 * It follows the advancement window's tab layout (see DeadlineAdvancementIconRenderer.tabX/tabY):
 * ABOVE and BELOW tabs step right by 32 per index, LEFT and RIGHT tabs step down by 28. ChallengeTab
 * fills the sides in declaration order, so the eight browse groups all fit on the ABOVE side.
 */
@Environment(EnvType.CLIENT)
public enum ChallengeTabType {
    ABOVE("above", 28, 32, 8, 6, 9),
    BELOW("below", 28, 32, 8, 6, 6),
    LEFT("left", 32, 28, 5, 10, 5),
    RIGHT("right", 32, 28, 5, 6, 5);

    private final String side;
    private final int width;
    private final int height;
    private final int max;
    private final int iconOffsetX;
    private final int iconOffsetY;

    ChallengeTabType(String side, int width, int height, int max, int iconOffsetX, int iconOffsetY) {
        this.side = side;
        this.width = width;
        this.height = height;
        this.max = max;
        this.iconOffsetX = iconOffsetX;
        this.iconOffsetY = iconOffsetY;
    }

    public int getMax() {
        return this.max;
    }

    /**
     * The first and last tab of a side use the corner sprites that join the window frame; the
     * selected tab uses the selected variant.
     */
    public void draw(GuiGraphicsExtractor gfx, int windowX, int windowY, boolean selected, int index) {
        String position = index == 0 ? "first" : index == this.max - 1 ? "last" : "middle";
        Identifier sprite = Identifier.withDefaultNamespace(
                "advancements/tab_" + this.side + "_" + position + (selected ? "_selected" : ""));
        gfx.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, windowX + this.getX(index), windowY + this.getY(index),
                this.width, this.height);
    }

    public void drawIcon(GuiGraphicsExtractor gfx, int windowX, int windowY, int index, ItemStack icon) {
        gfx.fakeItem(icon, windowX + this.getX(index) + this.iconOffsetX, windowY + this.getY(index) + this.iconOffsetY);
    }

    public boolean isMouseOver(int windowX, int windowY, int index, double mouseX, double mouseY) {
        int x = windowX + this.getX(index);
        int y = windowY + this.getY(index);
        return mouseX > x && mouseX < x + this.width && mouseY > y && mouseY < y + this.height;
    }

    private int getX(int index) {
        return switch (this) {
            case ABOVE, BELOW -> 32 * index;
            case LEFT -> -this.width + 4;
            case RIGHT -> ChallengeScreen.WINDOW_WIDTH - 4;
        };
    }

    private int getY(int index) {
        return switch (this) {
            case ABOVE -> -this.height + 4;
            case BELOW -> ChallengeScreen.WINDOW_HEIGHT - 4;
            case LEFT, RIGHT -> 28 * index;
        };
    }
}
