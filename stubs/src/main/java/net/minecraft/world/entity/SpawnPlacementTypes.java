// Stand-in for Minecraft's SpawnPlacementTypes: only what the mod uses.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    public static final SpawnPlacementType IN_WATER = (level, pos, type) -> !level.getFluidState(pos).isEmpty();
    /**
     * The game's ON_GROUND also asks the floor block's isValidSpawn and checks the block above,
     * while this one checks only the floor and the spot.
     */
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).blocksMotion() && !level.getBlockState(pos).blocksMotion();

    private SpawnPlacementTypes() {}
}
