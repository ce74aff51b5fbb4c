// Stand-in for Minecraft's LevelLoadingScreen: the screen shown while a level loads, with its progress.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private LevelLoadTracker loadTracker;

    public LevelLoadingScreen() {
        this(new LevelLoadTracker());
    }

    public LevelLoadingScreen(LevelLoadTracker loadTracker) {
        super(Component.empty());
        this.loadTracker = loadTracker;
    }

    /** The vanilla loading text. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        gfx.centeredText(font, Component.translatable("connect.joining"), width / 2, height / 2, 0xFFFFFFFF);
    }
}
