// Stand-in for Minecraft's ServerLevelAccessor: a level accessor on the server side.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
    /** The server level behind this accessor (the stand-in's only accessor is the level itself). */
    default net.minecraft.server.level.ServerLevel getLevel() {
        return (net.minecraft.server.level.ServerLevel) this;
    }

    default net.minecraft.world.Difficulty getDifficulty() {
        return net.minecraft.world.Difficulty.NORMAL;
    }

    default net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos) {
        return new net.minecraft.world.DifficultyInstance(getDifficulty(), 0L, 0L, 0.0F);
    }
}
