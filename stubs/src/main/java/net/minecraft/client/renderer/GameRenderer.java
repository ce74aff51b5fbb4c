// Stand-in for Minecraft's GameRenderer: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera mainCamera() {
        return mainCamera;
    }

    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    public com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    private ItemStack itemActivationItem;

    /** Starts the floating item animation that a totem shows when it is used. */
    public void displayItemActivation(ItemStack stack) {
        this.itemActivationItem = stack;
    }

    public ItemStack itemActivationItem() {
        return itemActivationItem;
    }
}
