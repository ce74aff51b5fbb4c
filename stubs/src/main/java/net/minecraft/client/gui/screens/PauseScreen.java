// Stand-in for Minecraft's PauseScreen: the game menu; its disconnect button leaves the server for the title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class PauseScreen extends Screen {
    private @Nullable Button disconnectButton;

    public PauseScreen() {
        super(Component.translatable("menu.game"));
    }

    @Override
    protected void init() {
        // Only the disconnect button is built, while the game's pause menu also has buttons such
        // as back to game and options.
        Component label = minecraft.isLocalServer() ? Component.translatable("menu.returnToMenu") : Component.translatable("menu.disconnect");
        this.disconnectButton = addRenderableWidget(Button.builder(label, button -> {
            button.active = false;
            minecraft.getReportingContext().draftReportHandled(minecraft, this, this::onDisconnect, true);
        }).bounds(width / 2 - 102, height / 4 + 120 - 16, 204, 20).build());
    }

    private void onDisconnect() {
        if (minecraft.level != null) minecraft.level.disconnect(Component.translatable("multiplayer.status.quitting"));
        minecraft.disconnect(new TitleScreen(), false);
    }
}
