// Stand-in for Minecraft's NetherVines: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class NetherVines {
    private NetherVines() {}

    /** A vine may grow into air. */
    public static boolean isValidGrowthState(BlockState state) {
        return state.isAir();
    }
}
