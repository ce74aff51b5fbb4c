// Stand-in for Minecraft's ExperienceBar: the bar above the hotbar, filled by the local player's progress.
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class ExperienceBar {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("hud/experience_bar_background");
    private static final Identifier PROGRESS = Identifier.withDefaultNamespace("hud/experience_bar_progress");

    private final Minecraft minecraft;

    public ExperienceBar(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int left = (minecraft.getWindow().getGuiScaledWidth() - 182) / 2;
        int top = minecraft.getWindow().getGuiScaledHeight() - 24 - 5;
        int needed = minecraft.player.getXpNeededForNextLevel();
        if (needed > 0) {
            int width = (int) (minecraft.player.experienceProgress * 183.0F);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, left, top, 182, 5);
            // The filled width is passed as the draw size, so the progress sprite is squeezed to
            // fit it; the game's bar draws only the left part of the full-size sprite.
            if (width > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PROGRESS, left, top, width, 5);
        }
    }

    /** The bar's foreground (the level number); the stand-in draws none. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    }
}
