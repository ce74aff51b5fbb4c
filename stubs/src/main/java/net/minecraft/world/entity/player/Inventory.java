// Stand-in for Minecraft's Inventory: only what the mod uses. A list of stacks; add puts a stack
// into the first free place.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory(Player player) {
        this.player = player;
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        items.add(stack);
        return true;
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            if (ItemStack.matches(item, stack)) return true;
        }
        return false;
    }

    public int getContainerSize() {
        return items.size();
    }

    /** Puts a stack at a place; the list grows with empty places up to it. */
    public void setItem(int slot, ItemStack stack) {
        while (items.size() <= slot) items.add(ItemStack.EMPTY);
        items.set(slot, stack);
    }

    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }
}
