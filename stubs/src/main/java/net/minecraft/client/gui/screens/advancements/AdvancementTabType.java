// Stand-in for Minecraft's AdvancementTabType: the sides a tab can sit on (package-private in the game).
package net.minecraft.client.gui.screens.advancements;

enum AdvancementTabType {
    ABOVE,
    BELOW,
    LEFT,
    RIGHT
}
