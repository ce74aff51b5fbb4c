// Stand-in for Minecraft's DispenseItemBehavior: only what the mod uses.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    /** Dispenses from the stack and returns what stays in the dispenser's slot. */
    ItemStack dispense(BlockSource source, ItemStack stack);
}
