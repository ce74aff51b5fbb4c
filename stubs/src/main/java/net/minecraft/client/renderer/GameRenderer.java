// Stand-in for Minecraft's GameRenderer: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private ItemStack itemActivationItem;

    /** Starts the floating item animation that a totem shows when it is used. */
    public void displayItemActivation(ItemStack stack) {
        this.itemActivationItem = stack;
    }

    public ItemStack itemActivationItem() {
        return itemActivationItem;
    }
}
