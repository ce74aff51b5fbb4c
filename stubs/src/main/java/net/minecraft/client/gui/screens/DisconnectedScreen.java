// Stand-in for Minecraft's DisconnectedScreen: why a connection ended, and a button back to its parent.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component buttonText;

    public DisconnectedScreen(Screen parent, Component title, net.minecraft.network.DisconnectionDetails details, Component buttonText) {
        super(title);
        this.parent = parent;
        this.buttonText = buttonText;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(buttonText, button -> minecraft.setScreenAndShow(parent))
                .bounds(width / 2 - 100, height / 2, 200, 20).build());
    }
}
