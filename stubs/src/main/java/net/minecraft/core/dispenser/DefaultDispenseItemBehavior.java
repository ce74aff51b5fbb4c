// Stand-in for Minecraft's DefaultDispenseItemBehavior: throws one item out of the dispenser.
package net.minecraft.core.dispenser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    /** The stacks thrown out, and remainders that found no room, kept so they can be read back. */
    public static final List<ItemStack> DROPPED = new ArrayList<>();

    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        return execute(source, stack);
    }

    /** One item of the stack is thrown out in front of the dispenser. */
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        ItemStack thrown = stack.copy();
        thrown.setCount(1);
        DROPPED.add(thrown);
        stack.shrink(1);
        return stack;
    }

    /**
     * Takes one from the stack; the remainder takes the emptied slot, or else would go into the
     * dispenser's other slots (the stand-in has none: it is thrown out).
     */
    protected ItemStack consumeWithRemainder(BlockSource source, ItemStack stack, ItemStack remainder) {
        stack.shrink(1);
        if (stack.isEmpty()) return remainder;
        DROPPED.add(remainder);
        return stack;
    }
}
