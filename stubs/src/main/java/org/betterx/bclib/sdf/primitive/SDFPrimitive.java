// Replacement for BCLib's SDFPrimitive (a library the mod calls): a shape whose block comes from a
// placer function of the world position.
package org.betterx.bclib.sdf.primitive;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.betterx.bclib.sdf.SDF;

public abstract class SDFPrimitive extends SDF {
    protected Function<BlockPos, BlockState> placerFunction;

    public SDFPrimitive setBlock(Function<BlockPos, BlockState> placerFunction) {
        this.placerFunction = placerFunction;
        return this;
    }

    public SDFPrimitive setBlock(BlockState state) {
        return setBlock(pos -> state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return placerFunction.apply(pos);
    }
}
