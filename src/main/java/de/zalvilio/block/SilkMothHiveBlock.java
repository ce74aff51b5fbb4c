/*
 * Player-built hive that reuses the nest's FACING and FULLNESS property objects, so states of both
 * blocks use identical names and value ranges. Placement turns it toward the player, and random
 * ticks raise FULLNESS by one until it reaches 3, after which the block stops ticking.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The silk moth hive a player builds: it faces the player who placed it and fills up like the
 * nest (FULLNESS 0..3, random tick 1 in 8).
 */
public class SilkMothHiveBlock extends Block {
    public static final EnumProperty<Direction> FACING = SilkMothNestBlock.FACING;
    /**
     * Same 0 to 3 range as the nest; 3 is the full value checked below.
     */
    public static final IntegerProperty FULLNESS = SilkMothNestBlock.FULLNESS;

    public SilkMothHiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH).setValue(FULLNESS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FULLNESS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal facing reversed, so a player looking north yields FACING SOUTH
        // and the front faces the player.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // A full hive is dropped from random ticking, so it stays at 3 until something else
        // changes its state.
        return state.getValue(FULLNESS) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The bound is checked again here; each step takes eight ticks on average.
        if (state.getValue(FULLNESS) < 3 && random.nextInt(8) == 0) {
            level.setBlock(pos, state.setValue(FULLNESS, state.getValue(FULLNESS) + 1), Block.UPDATE_ALL);
        }
    }
}
