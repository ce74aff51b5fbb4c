// Stand-in for Minecraft's FormattedText: only what the mod uses.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
