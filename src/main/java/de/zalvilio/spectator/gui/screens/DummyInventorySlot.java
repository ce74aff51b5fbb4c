package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Inventory slot implementation for synchronized inventory display.
 * The slot is never active and accepts no items.
 */
@Environment(EnvType.CLIENT)
public class DummyInventorySlot extends class_1735 {
    /**
     * Since method_7680 always refuses, slot contents change only through the container itself,
     * such as its method_5447.
     */
    public DummyInventorySlot(class_1263 container, int index) {
        super(container, index, 0, 0);
    }

    // The slot is never active
    public boolean method_7682() {
        return false;
    }

    // Block placing items into the slot
    public boolean method_7680(class_1799 stack) {
        return false;
    }
}
