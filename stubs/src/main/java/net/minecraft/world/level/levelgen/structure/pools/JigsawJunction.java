// Stand-in for Minecraft's JigsawJunction: where two jigsaw pieces meet (value type).
package net.minecraft.world.level.levelgen.structure.pools;

public record JigsawJunction(int sourceX, int sourceGroundY, int sourceZ, int deltaY, StructureTemplatePool.Projection destProjection) {
}
