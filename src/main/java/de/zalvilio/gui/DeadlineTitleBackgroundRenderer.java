/*
 * Paints the title screen background: the End sky first, then a full-screen vertical tint
 * gradient, then a second gradient over only the top third, where integer division gives 83 rows
 * for a height of 250.
 */
package de.zalvilio.gui;

import de.zalvilio.client.render.HybridEndSkyRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class DeadlineTitleBackgroundRenderer {
    private DeadlineTitleBackgroundRenderer() {
    }

    public static void extractBackground(GuiGraphicsExtractor gfx, int width, int height, float partialTick) {
        // The End sky goes behind the tints.
        HybridEndSkyRenderer.getInstance().renderTitleBackground(partialTick);
        int topTint = 0x12070512;
        int bottomTint = 0x36000000;
        gfx.fillGradient(0, 0, width, height, topTint, bottomTint);
        gfx.fillGradient(0, 0, width, height / 3, 0x180C0618, 0x00000000);
    }
}
