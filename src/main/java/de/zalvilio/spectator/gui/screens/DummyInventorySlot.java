package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Inventory slot implementation for synchronized inventory display.
 * The slot is never active and accepts no items.
 */
@Environment(EnvType.CLIENT)
public class DummyInventorySlot extends Slot {
    /**
     * Since mayPlace always refuses, slot contents change only through the container itself,
     * such as its setItem.
     */
    public DummyInventorySlot(Container container, int index) {
        super(container, index, 0, 0);
    }

    // The slot is never active
    public boolean isActive() {
        return false;
    }

    // Block placing items into the slot
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
