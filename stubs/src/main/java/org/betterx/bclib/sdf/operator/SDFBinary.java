// Replacement for BCLib's SDFBinary (a library the mod calls): an operator over two shapes. The
// block comes from A when A's distance was the smaller at the last getDistance, else from B.
package org.betterx.bclib.sdf.operator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.betterx.bclib.sdf.SDF;

public abstract class SDFBinary extends SDF {
    protected SDF sourceA;
    protected SDF sourceB;
    private boolean firstValue;

    public SDFBinary setSourceA(SDF sourceA) {
        this.sourceA = sourceA;
        return this;
    }

    public SDFBinary setSourceB(SDF sourceB) {
        this.sourceB = sourceB;
        return this;
    }

    protected void selectValue(float a, float b) {
        firstValue = a < b;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return firstValue ? sourceA.getBlockState(pos) : sourceB.getBlockState(pos);
    }
}
