/*
 * Adds the BULB flag to the hanging triple plant, from which it inherits SHAPE. Every state this
 * block produces on placement or on a neighbour update passes through withBulb, so BULB is
 * recomputed from SHAPE each time, whatever the default or the previous value was.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Hanging vine whose lowest segment carries a glowing bulb: BULB is true exactly on the BOTTOM
 * segment and is recomputed with the shape.
 */
public class BulbVineBlock extends HangingTriplePlantBlock {
    public static final BooleanProperty BULB = BooleanProperty.create("bulb");
    /**
     * An 8 pixel wide column, the full height of the block.
     */
    private static final VoxelShape TOP_AND_MIDDLE_SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
    /**
     * A wider bulb, 10 pixels across, that runs from 4 pixels up to the top. The lowest segment
     * therefore stops short of the floor of its cell.
     */
    private static final VoxelShape BOTTOM_SHAPE = Block.box(3.0, 4.0, 3.0, 13.0, 16.0, 13.0);

    public BulbVineBlock(BlockBehaviour.Properties properties) {
        super(properties, TOP_AND_MIDDLE_SHAPE, BOTTOM_SHAPE);
        // withBulb corrects this default as soon as the block is placed or updated.
        this.registerDefaultState(this.defaultBlockState().setValue(BULB, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call comes first so that the inherited SHAPE is registered along with BULB.
        super.createBlockStateDefinition(builder);
        builder.add(BULB);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The super call may return null or a state of another block; withBulb passes these
        // through unchanged.
        return withBulb(super.getStateForPlacement(context));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return withBulb(super.updateShape(state, level, scheduledTickAccess, pos, direction, neighbourPos, neighbourState, random));
    }

    private BlockState withBulb(BlockState state) {
        // The state.is(this) test keeps setValue away from null and from states that lack BULB,
        // because setValue throws on a missing property. For example, SHAPE MIDDLE gives BULB
        // false, and BOTTOM gives true.
        return state != null && state.is(this) ? state.setValue(BULB, state.getValue(SHAPE) == PlantTripleShape.BOTTOM) : state;
    }
}
