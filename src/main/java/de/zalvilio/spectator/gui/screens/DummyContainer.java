package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * A simple container implementation used for synchronized inventory display.
 * This container stores items in memory and doesn't persist them to actual player inventory.
 */
@Environment(EnvType.CLIENT)
public class DummyContainer implements Container {
    private final NonNullList<ItemStack> items;
    
    /**
     * Creates a new DummyContainer with the specified size.
     * 
     * @param size The number of slots in the container
     */
    public DummyContainer(int size) {
        // Every slot starts as ItemStack.EMPTY, the same value returned for out-of-range
        // reads and for removals.
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }
    
    @Override
    public int getContainerSize() {
        return items.size();
    }
    
    /**
     * An empty container of size 0 also counts as empty.
     */
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }
    
    public @NotNull ItemStack getItem(int slot) {
        // Out-of-range indices, including negative ones, yield EMPTY instead of throwing.
        if (slot >= 0 && slot < items.size()) {
            return items.get(slot);
        }
        return ItemStack.EMPTY;
    }
    
    public @NotNull ItemStack removeItem(int slot, int count) {
        // Items can't be removed from this container
        return ItemStack.EMPTY;
    }
    
    /**
     * Like removeItem, this leaves the slot unchanged.
     */
    public @NotNull ItemStack removeItemNoUpdate(int slot) {
        return ItemStack.EMPTY;
    }
    
    @Override
    public void setItem(int slot, ItemStack stack) {
        // Writes outside 0..size-1 are silently ignored.
        if (slot >= 0 && slot < items.size()) {
            items.set(slot, stack);
        }
    }
    
    public void setChanged() {
        // No-op for dummy container
    }
    
    /**
     * Every player passes this check.
     */
    public boolean stillValid(Player player) {
        return true;
    }
    
    public void clearContent() {
        items.clear();
    }
}
