// Stand-in for Minecraft's Fluid: only what the mod uses.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this, 0, false);

    public FluidState defaultFluidState() {
        return defaultFluidState;
    }

    /** The block that stands for this fluid in the world. */
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }
}
