// Stand-in for Minecraft's ChatComponent: whether the chat is open.
package net.minecraft.client.gui.components;

public class ChatComponent {
    private boolean focused;

    public boolean isChatFocused() {
        return focused;
    }
}
