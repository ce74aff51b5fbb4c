// Stand-in for Minecraft's SectionPos: only what the mod uses (block to chunk-section coordinates).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
