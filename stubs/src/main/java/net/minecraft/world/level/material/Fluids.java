// Stand-in for Minecraft's Fluids: only what the mod uses.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new EmptyFluid();
    public static final FlowingFluid FLOWING_WATER = new WaterFluid.Flowing();
    public static final FlowingFluid WATER = new WaterFluid.Source();

    private Fluids() {}
}
