// Stand-in for Minecraft's DisconnectedScreen: only what the mod uses.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
    }

    public DisconnectedScreen(Screen parent, Component title, net.minecraft.network.DisconnectionDetails details, Component buttonText) {
        this(parent, title, details.reason());
    }
}
