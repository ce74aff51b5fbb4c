// Stand-in for Minecraft's LevelHeightAccessor: only what the mod uses.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    default int getMinY() {
        return -64;
    }

    default int getHeight() {
        return 384;
    }

    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }
}
