// Stand-in for Minecraft's Style: only the underline the mod sets.
package net.minecraft.network.chat;

public record Style(boolean underlined) {
    public static final Style EMPTY = new Style(false);

    public Style withUnderlined(boolean underlined) {
        return new Style(underlined);
    }

    public boolean isUnderlined() {
        return underlined;
    }
}
