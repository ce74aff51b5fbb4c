// Stand-in for Minecraft's Fluid: a fluid type with its default state, its bucket and its block.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private FluidState defaultFluidState;

    public FluidState defaultFluidState() {
        if (defaultFluidState == null) defaultFluidState = createDefaultFluidState();
        return defaultFluidState;
    }

    protected FluidState createDefaultFluidState() {
        return new FluidState(this, 0, false);
    }

    /** The block that stands for this fluid in the world. */
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    public Item getBucket() {
        return Items.AIR;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }
}
