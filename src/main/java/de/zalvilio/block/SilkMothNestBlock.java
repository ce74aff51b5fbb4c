/*
 * Two-block nest whose halves are told apart by ACTIVE. Each half turns to air when an update from
 * above finds air overhead, so losing the support removes the upper half, and that in turn removes
 * the lower one. Only the lower, active half is randomly ticked, stepping FULLNESS up to 3 and
 * then stopping.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A wild silk moth nest, two blocks hanging under leaves or logs: the upper half (ACTIVE false)
 * hangs from the block above, the lower half (ACTIVE true) from the upper one. The active half
 * fills up (FULLNESS 0..3) on random ticks with a 1 in 8 chance.
 */
public class SilkMothNestBlock extends Block {
    /**
     * False for the upper half and true for the lower; the default state is the upper half.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * SilkMothHiveBlock reuses this exact property, so both blocks share its range.
     */
    public static final IntegerProperty FULLNESS = IntegerProperty.create("fullness", 0, 3);

    public SilkMothNestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(ACTIVE, false).setValue(FACING, Direction.NORTH).setValue(FULLNESS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, FACING, FULLNESS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placement sets only FACING, so a placed nest is always the inactive upper half.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // Both branches come down to the block above not being air; for the lower half that block
        // is normally the upper half, which the first test also accepts.
        return state.getValue(ACTIVE) ? above.is(this) || !above.isAir() : !above.isAir();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Only a change on the upper side is checked; other neighbours never remove a half.
        return direction == Direction.UP && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // The upper half and a full lower half receive no random ticks at all.
        return state.getValue(ACTIVE) && state.getValue(FULLNESS) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(ACTIVE) && state.getValue(FULLNESS) < 3 && random.nextInt(8) == 0) {
            // UPDATE_ALL notifies neighbours and clients of the new fullness.
            level.setBlock(pos, state.setValue(FULLNESS, state.getValue(FULLNESS) + 1), Block.UPDATE_ALL);
        }
    }
}
