// Stand-in for Minecraft's Gui: the HUD, the tab list, the debug overlay, the toasts and the screen shown.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud;
    private final PlayerTabOverlay tabList;
    private final DebugScreenOverlay debugOverlay;
    private final ToastManager toastManager = new ToastManager();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.hud = new Hud(minecraft);
        this.tabList = new PlayerTabOverlay(minecraft);
        this.debugOverlay = new DebugScreenOverlay(minecraft);
    }

    public ToastManager toastManager() {
        return toastManager;
    }

    public PlayerTabOverlay getTabList() {
        return tabList;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
