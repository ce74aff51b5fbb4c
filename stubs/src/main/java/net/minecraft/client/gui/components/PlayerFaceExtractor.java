// Stand-in for Minecraft's PlayerFaceExtractor: draws a player's face as the skin texture at a position.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {}

    public static void extractRenderState(GuiGraphicsExtractor gfx, Identifier skin, int x, int y, int size, boolean hat,
            boolean upsideDown, int color) {
        gfx.blit(RenderPipelines.GUI_TEXTURED, skin, x, y, 8.0F, 8.0F, size, size, 8, 8, 64, 64, color);
    }
}
