// Stand-in for Minecraft's BlockEntity: only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Does nothing here; the game's setChanged marks the chunk for saving and updates neighbouring
     * comparators.
     */
    public void setChanged() {
    }

    /** Reads the block entity's own saved values. */
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
    }

    /** Writes the block entity's own values to be saved. */
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
    }
}
