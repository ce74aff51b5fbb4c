// Stand-in for Minecraft's ChunkStep: one step of chunk generation; the mod reads how far from the
// centre chunk it may write blocks.
package net.minecraft.world.level.chunk.status;

public record ChunkStep(int blockStateWriteRadius) {
}
