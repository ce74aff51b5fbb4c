// Stand-in for Minecraft's ClientCommonPacketListenerImpl: the connection's server and the screen shown
// when it ends.
package net.minecraft.client.multiplayer;

import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class ClientCommonPacketListenerImpl {
    private static final Component GENERIC_DISCONNECT_MESSAGE = Component.translatable("disconnect.lost");
    protected final @Nullable ServerData serverData;

    protected ClientCommonPacketListenerImpl(@Nullable ServerData serverData) {
        this.serverData = serverData;
    }

    /** The screen shown when the connection ends: the disconnect reason over the title screen. */
    protected Screen createDisconnectScreen(DisconnectionDetails details) {
        return new DisconnectedScreen(new TitleScreen(), GENERIC_DISCONNECT_MESSAGE, details, Component.translatable("gui.toMenu"));
    }

    /** The connection ended: its disconnect screen is shown. */
    public void onDisconnect(DisconnectionDetails details) {
        net.minecraft.client.Minecraft.getInstance().disconnect(createDisconnectScreen(details), false);
    }
}
