// Stand-in for Minecraft's ComponentUtils: only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class ComponentUtils {
    private ComponentUtils() {}

    public static MutableComponent mergeStyles(MutableComponent component, Style style) {
        return style.isUnderlined() ? component.withStyle(ChatFormatting.UNDERLINE) : component;
    }
}
