// Stand-in for Minecraft's FluidState: one state of a fluid; its amount and whether it is a source are
// the fluid's answers for it.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return owner;
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean isEmpty() {
        return owner == Fluids.EMPTY;
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    /** The fluid tags the code asks about: water holds both water fluids; the stand-in has no lava. */
    public boolean is(net.minecraft.tags.TagKey<Fluid> tag) {
        return "water".equals(tag.location().getPath()) && owner instanceof WaterFluid;
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }
}
