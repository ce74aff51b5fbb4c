package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.item.ItemStack;

/**
 * Represents an item movement animation in the player inventory view.
 * Tracks the source slot, destination slot, item stack, and animation progress.
 */
@Environment(EnvType.CLIENT)
public class ItemMoveAnimation {
    /**
     * Slot indices are stored as given; nothing here checks their range or that they differ.
     */
    public final int fromSlot;
    public final int toSlot;
    public final ItemStack itemStack;

    /** Progress tick counter for the animation. */
    public int tick;

    /**
     * Creates a new item move animation.
     *
     * @param fromSlot The source slot index
     * @param toSlot The destination slot index
     * @param itemStack The item stack being moved
     */
    public ItemMoveAnimation(int fromSlot, int toSlot, ItemStack itemStack) {
        this.fromSlot = fromSlot;
        this.toSlot = toSlot;
        // The stack is kept by reference. The tick counter starts at 0 and is never advanced in
        // this class.
        this.itemStack = itemStack;
    }
}
