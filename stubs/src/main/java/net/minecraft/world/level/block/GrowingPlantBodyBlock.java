// Stand-in for Minecraft's GrowingPlantBodyBlock: a body segment: turns back into the head when nothing grows on from it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("unused")
public abstract class GrowingPlantBodyBlock extends GrowingPlantBlock {
    protected GrowingPlantBodyBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
    }

    @Override
    protected Block getBodyBlock() {
        return this;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // A body segment that loses its hold turns to air at once here, while Minecraft schedules
        // a tick that breaks it with drops.
        if (!state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
        GrowingPlantHeadBlock head = getHeadBlock();
        if (direction == growthDirection && !neighbourState.is(this) && !neighbourState.is(head)) {
            return head.defaultBlockState();
        }
        return state;
    }
}
