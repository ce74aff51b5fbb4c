// Stand-in for Minecraft's JigsawJunction: where two jigsaw pieces meet (value type).
package net.minecraft.world.level.levelgen.structure.pools;

/**
 * Two junctions with equal fields are not equal here, unlike Minecraft's JigsawJunction, which
 * overrides equals and hashCode.
 */
public final class JigsawJunction {
    private final int sourceX;
    private final int sourceGroundY;
    private final int sourceZ;
    private final int deltaY;
    private final StructureTemplatePool.Projection destProjection;

    public JigsawJunction(int sourceX, int sourceGroundY, int sourceZ, int deltaY, StructureTemplatePool.Projection destProjection) {
        this.sourceX = sourceX;
        this.sourceGroundY = sourceGroundY;
        this.sourceZ = sourceZ;
        this.deltaY = deltaY;
        this.destProjection = destProjection;
    }

    public int getSourceX() {
        return sourceX;
    }

    public int getSourceGroundY() {
        return sourceGroundY;
    }

    public int getSourceZ() {
        return sourceZ;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public StructureTemplatePool.Projection getDestProjection() {
        return destProjection;
    }
}
