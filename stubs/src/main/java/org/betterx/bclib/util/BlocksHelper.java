// Replacement for BCLib's BlocksHelper (a library the mod calls): the plant-or-replaceable test and a
// write without neighbour updates.
package org.betterx.bclib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public final class BlocksHelper {
    private static final int SET_SILENT = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    private BlocksHelper() {
    }

    /** True for a block that may be replaced, or a plant: a vegetation block, one that breaks at once
     * when pushed, or one that sounds like grass or crops. */
    public static Boolean replaceableOrPlant(BlockState state) {
        if (state.canBeReplaced() || state.getBlock() instanceof VegetationBlock) {
            return true;
        }
        if (state.getPistonPushReaction() == PushReaction.DESTROY && state.getBlock().defaultDestroyTime() == 0) {
            return true;
        }
        SoundType sound = state.getSoundType();
        return sound == SoundType.GRASS || sound == SoundType.WET_GRASS;
    }

    public static void setWithoutUpdate(LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, SET_SILENT);
    }
}
