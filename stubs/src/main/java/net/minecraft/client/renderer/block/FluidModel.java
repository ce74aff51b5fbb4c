// Stand-in for Minecraft's FluidModel: only the unbaked model the mod builds.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.sprite.Material;

public final class FluidModel {
    private FluidModel() {}

    public record Unbaked(Material still, Material flowing, Material overlay, BlockTintSource tint) {
    }
}
