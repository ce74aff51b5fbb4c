// Stand-in for Minecraft's ServerLevel: the stand-in level on the server side.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;

    public ServerLevel() {
        this(0L);
    }

    public ServerLevel(long seed) {
        this.seed = seed;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }
}
