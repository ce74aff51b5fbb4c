// Stand-in for Minecraft's ItemStackRenderState: the item resolved for drawing, if any.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    private ItemStack stack = ItemStack.EMPTY;
    private ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void clear() {
        this.stack = ItemStack.EMPTY;
        this.displayContext = ItemDisplayContext.NONE;
    }

    void set(ItemStack stack, ItemDisplayContext displayContext) {
        this.stack = stack == null ? ItemStack.EMPTY : stack;
        this.displayContext = displayContext;
    }

    /** The stack this state was resolved from (stand-in: the game keeps baked models instead). */
    public ItemStack stack() {
        return stack;
    }

    public ItemDisplayContext displayContext() {
        return displayContext;
    }

    /** Draws the item; the stand-in has no item models, so nothing is drawn. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, int packedOverlay, int outlineColor) {
    }
}
