// Stand-in for Minecraft's JoinMultiplayerScreen: only what the mod uses.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    protected final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.translatable("multiplayer.title"));
        this.lastScreen = lastScreen;
    }

    /**
     * Adds no widgets; Minecraft builds the server list and its buttons here.
     */
    @Override
    protected void init() {
    }
}
