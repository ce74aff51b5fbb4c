// Stand-in for Minecraft's FluidState: a fluid, its amount (1..8), whether it is a source and whether it falls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;
    private final boolean falling;

    public FluidState(Fluid type, int amount, boolean source) {
        this(type, amount, source, false);
    }

    public FluidState(Fluid type, int amount, boolean source, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.source = source;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isSource() {
        return source;
    }

    public boolean isFalling() {
        return falling;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    /** The fluid tags the code asks about: water holds both water fluids; the stand-in has no lava. */
    public boolean is(net.minecraft.tags.TagKey<Fluid> tag) {
        return "water".equals(tag.location().getPath()) && type instanceof WaterFluid;
    }

    public BlockState createLegacyBlock() {
        return type.createLegacyBlock(this);
    }

    @Override
    public String toString() {
        return "FluidState{" + type + (source ? ", source" : ", amount=" + amount + (falling ? ", falling" : "")) + "}";
    }
}
