// Stand-in for Minecraft's ComponentContents: what a component holds (a translation key or plain text).
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents EMPTY = new ComponentContents() {};
}
