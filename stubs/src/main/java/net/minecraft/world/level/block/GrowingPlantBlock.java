// Stand-in for Minecraft's GrowingPlantBlock: a plant grown from a head along one direction, with body segments behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("unused")
public abstract class GrowingPlantBlock extends Block {
    protected GrowingPlantBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks) {
        super(properties);
        this.growthDirection = growthDirection;
        this.shape = shape;
        this.scheduleFluidTicks = scheduleFluidTicks;
    }

    protected final Direction growthDirection;
    protected final boolean scheduleFluidTicks;
    protected final VoxelShape shape;

    protected abstract GrowingPlantHeadBlock getHeadBlock();

    protected abstract Block getBodyBlock();

    /** Held by the block it grows away from: a segment of the same plant or a sturdy face. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos attached = pos.relative(growthDirection.getOpposite());
        BlockState attachedState = level.getBlockState(attached);
        return attachedState.is(getHeadBlock()) || attachedState.is(getBodyBlock()) || attachedState.isFaceSturdy(level, attached, growthDirection);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState ahead = context.getLevel().getBlockState(context.getClickedPos().relative(growthDirection));
        // Whichever branch returns the head, it is at AGE 0 here, while Minecraft gives a newly
        // placed head a random age.
        return ahead.is(getHeadBlock()) || ahead.is(getBodyBlock()) ? getBodyBlock().defaultBlockState() : getHeadBlock().defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }
}
