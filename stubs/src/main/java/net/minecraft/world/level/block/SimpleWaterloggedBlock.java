// Stand-in for Minecraft's SimpleWaterloggedBlock: a block that can hold water (marker only).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
