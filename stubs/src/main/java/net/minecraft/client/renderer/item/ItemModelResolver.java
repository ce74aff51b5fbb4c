// Stand-in for Minecraft's ItemModelResolver: resolves an item stack into its render state.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, LivingEntity entity) {
        state.clear();
        if (stack != null && !stack.isEmpty()) state.set(stack, displayContext);
    }
}
