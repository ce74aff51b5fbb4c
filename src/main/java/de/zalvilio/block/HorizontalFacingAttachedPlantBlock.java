/*
 * Wall-mounted plant whose FACING holds the side of the block that was clicked. Placement,
 * survival and neighbour updates all go through canSurvive, which looks at the block behind the
 * plant and asks whether its face toward the plant is sturdy. A failed check refuses placement or
 * turns the plant into air, and clicks on a top or bottom face are refused outright.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wall plant on the side of a block. FACING (BlockStateProperties.HORIZONTAL_FACING) points away
 * from the support, whose face must be sturdy; it is placed only against the side of a block.
 */
public class HorizontalFacingAttachedPlantBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    private static final VoxelShape SHAPE = Block.box(2.0, 2.0, 2.0, 14.0, 14.0, 14.0);

    public HorizontalFacingAttachedPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement always sets FACING from the clicked
        // face.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        if (!face.getAxis().isHorizontal()) {
            // Returning null cancels placement, so clicking the top or bottom of a block places
            // nothing.
            return null;
        }
        BlockState state = this.defaultBlockState().setValue(FACING, face);
        // Checked before placing, so the plant never appears against a face that would make it
        // break on the next update.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // Example: FACING EAST means the support lies one block west, and its east face, the one
        // touching the plant, must be sturdy.
        BlockPos support = pos.relative(facing.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Runs for a change on any side, but only the support decides, since canSurvive looks at
        // nothing else.
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
