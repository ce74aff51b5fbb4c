/*
 * A non-colliding plant that hangs from a sturdy underside or from another piece of itself, and
 * takes its SHAPE from its neighbours. resolveShape is the one rule used at placement, in
 * canSurvive and on every neighbour update. Its null result means the piece is unsupported, and
 * updateShape turns that into air, so losing the top support clears the column as the updates
 * travel down it.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HangingTriplePlantBlock extends Block {

    public static final EnumProperty<PlantTripleShape> SHAPE = EnumProperty.create("shape", PlantTripleShape.class);
    private final VoxelShape topAndMiddleShape;
    private final VoxelShape bottomShape;

    public HangingTriplePlantBlock(Properties properties, VoxelShape pTopAndMiddleShape, VoxelShape pBottomShape) {
        // The collision, breaking and occlusion settings are forced here, whatever properties the
        // caller passes in.
        super(properties.noCollision().instabreak().noOcclusion());
        this.topAndMiddleShape = pTopAndMiddleShape;
        this.bottomShape = pBottomShape;
        this.registerDefaultState(this.defaultBlockState().setValue(SHAPE, PlantTripleShape.BOTTOM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(SHAPE);
    }

    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        return this.resolveShape(pContext.getLevel(), pContext.getClickedPos());
    }

    @Override
    public boolean canSurvive(BlockState pState, LevelReader pLevel, BlockPos pPos) {
        return this.resolveShape(pLevel, pPos) != null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        BlockState blockstate = this.resolveShape(level, pos);
        return blockstate == null ? Blocks.AIR.defaultBlockState() : super.updateShape(blockstate, level, scheduledTickAccess, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    @Override
    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // BOTTOM pieces use bottomShape, while TOP and MIDDLE share the other shape.
        return pState.getValue(SHAPE) == PlantTripleShape.BOTTOM ? this.bottomShape : this.topAndMiddleShape;
    }

    private BlockState resolveShape(LevelReader pReader, BlockPos pPos) {
        BlockState aboveState = pReader.getBlockState(pPos.above());
        BlockState belowState = pReader.getBlockState(pPos.below());
        // Support is either this same block above or a block whose downward face is sturdy.
        boolean supportedAbove = aboveState.is(this) || aboveState.isFaceSturdy(pReader, pPos.above(), Direction.DOWN);
        if (!supportedAbove) {
            return null;
        } else if (belowState.is(this)) {
            // Example, three pieces under stone: the top piece has stone above and plant below, so
            // it is TOP. The middle piece has plant on both sides, so it is MIDDLE. The lowest has
            // no plant below, so it is BOTTOM, and a single piece under stone is also BOTTOM.
            PlantTripleShape shape = aboveState.is(this) ? PlantTripleShape.MIDDLE : PlantTripleShape.TOP;
            return defaultBlockState().setValue(SHAPE, shape);
        } else {
            return defaultBlockState().setValue(SHAPE, PlantTripleShape.BOTTOM);
        }
    }
}
