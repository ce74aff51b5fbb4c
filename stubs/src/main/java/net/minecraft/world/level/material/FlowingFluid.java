// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form (whose states add
// LEVEL, the amount 1..8) that spreads on its scheduled tick: down first, then sideways losing the
// drop-off a block; a flowing block takes the largest neighbour amount less the drop-off (or falls
// under the same fluid) and dries up at zero. A block the fluid flows into is first handed to
// beforeDestroyingBlock.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract boolean canConvertToSource(ServerLevel level);

    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    protected abstract int getSlopeFindDistance(LevelReader level);

    protected abstract int getDropOff(LevelReader level);

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    /** The LiquidBlock LEVEL of a state: 0 for a source, 8 when falling, else 8 less the amount. */
    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }

    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        if (!fluidState.isSource()) {
            FluidState updated = getNewLiquid(level, pos);
            if (updated.isEmpty()) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                return;
            }
            if (updated != fluidState) {
                fluidState = updated;
                level.setBlock(pos, updated.createLegacyBlock(), Block.UPDATE_ALL);
            }
        }
        spread(level, pos, fluidState);
    }

    protected FluidState getNewLiquid(ServerLevel level, BlockPos pos) {
        int max = 0;
        int sources = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            FluidState neighbour = level.getFluidState(pos.relative(direction));
            if (neighbour.getType().isSame(this)) {
                if (neighbour.isSource()) sources++;
                max = Math.max(max, neighbour.getAmount());
            }
        }
        if (sources >= 2 && canConvertToSource(level)) return getSource(false);
        if (level.getFluidState(pos.above()).getType().isSame(this)) return getFlowing(8, true);
        int amount = max - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    protected void spread(ServerLevel level, BlockPos pos, FluidState fluidState) {
        BlockPos below = pos.below();
        if (canHold(level.getBlockState(below))) {
            spreadTo(level, below, getFlowing(8, true));
            if (!fluidState.isSource()) return;
        }
        int amount = (fluidState.getValue(FALLING) ? 8 : fluidState.getAmount()) - getDropOff(level);
        if (amount <= 0) return;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            FluidState existing = level.getFluidState(side);
            if (existing.getType().isSame(this)) {
                if (existing.isSource() || existing.getAmount() >= amount) continue;
            } else if (!canHold(level.getBlockState(side))) {
                continue;
            }
            spreadTo(level, side, getFlowing(amount, false));
        }
    }

    private void spreadTo(ServerLevel level, BlockPos pos, FluidState fluidState) {
        BlockState replaced = level.getBlockState(pos);
        if (!replaced.isAir() && replaced.getFluidState().isEmpty()) beforeDestroyingBlock(level, pos, replaced);
        level.setBlock(pos, fluidState.createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Fluid may flow into air and into replaceable blocks that hold no fluid. */
    private static boolean canHold(BlockState state) {
        return state.isAir() || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }
}
