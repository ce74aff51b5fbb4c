// Replacement for BCLib's SDFUnary (a library the mod calls): an operator over one source shape,
// whose block comes from the source.
package org.betterx.bclib.sdf.operator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.betterx.bclib.sdf.SDF;

public abstract class SDFUnary extends SDF {
    protected SDF source;

    public SDFUnary setSource(SDF source) {
        this.source = source;
        return this;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }
}
