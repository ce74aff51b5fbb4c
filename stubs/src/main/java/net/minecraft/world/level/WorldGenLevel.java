// Stand-in for Minecraft's WorldGenLevel: only what the mod uses.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();
}
