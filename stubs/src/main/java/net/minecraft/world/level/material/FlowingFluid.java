// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form that spreads on its
// scheduled tick: down first, then sideways losing the drop-off a block; a flowing block takes the
// largest neighbour amount less the drop-off (or falls under the same fluid) and dries up at zero.
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FlowingFluid extends Fluid {
    private final Map<Integer, FluidState> flowingStates = new HashMap<>();

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract boolean canConvertToSource(ServerLevel level);

    protected abstract int getDropOff(LevelReader level);

    public abstract int getTickDelay(LevelReader level);

    @Override
    protected FluidState createDefaultFluidState() {
        return new FluidState(this, 8, getSource() == this);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState();
    }

    public FluidState getFlowing(int amount, boolean falling) {
        FlowingFluid flowing = (FlowingFluid) getFlowing();
        return flowing.flowingStates.computeIfAbsent(falling ? -amount : amount, key -> new FluidState(flowing, amount, false, falling));
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == getSource() || other == getFlowing();
    }

    /** The LiquidBlock LEVEL of a state: 0 for a source, 8 when falling, else 8 less the amount. */
    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.isFalling() ? 8 : 0);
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
            level.setBlock(below, getFlowing(8, true).createLegacyBlock(), Block.UPDATE_ALL);
            if (!fluidState.isSource()) return;
        }
        int amount = (fluidState.isFalling() ? 8 : fluidState.getAmount()) - getDropOff(level);
        if (amount <= 0) return;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            FluidState existing = level.getFluidState(side);
            if (existing.getType().isSame(this)) {
                if (existing.isSource() || existing.getAmount() >= amount) continue;
            } else if (!canHold(level.getBlockState(side))) {
                continue;
            }
            level.setBlock(side, getFlowing(amount, false).createLegacyBlock(), Block.UPDATE_ALL);
        }
    }

    /** Fluid may flow into air and into replaceable blocks that hold no fluid. */
    private static boolean canHold(BlockState state) {
        return state.isAir() || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }
}
