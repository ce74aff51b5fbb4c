/*
 * Keeps a pumpkin alive only while ModBlocks.CAVE_PUMPKIN_SEED sits directly above it. updateShape
 * removes it only when the update comes from above and that support is gone. SMALL is set by the
 * code that places it, such as CavePumpkinVineBlock.grow, and here it affects only the outline.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The pumpkin hanging under a cave pumpkin vine; SMALL while the vine is not fully grown. It falls
 * off when the vine goes.
 */
public class CavePumpkinBlock extends Block {
    /**
     * New states default to the full size.
     */
    public static final BooleanProperty SMALL = BooleanProperty.create("small");
    /**
     * The small pumpkin is an 8 pixel cube hanging from 6 to 14 pixels up.
     */
    private static final VoxelShape SMALL_SHAPE = Block.box(4.0, 6.0, 4.0, 12.0, 14.0, 12.0);
    /**
     * The full pumpkin is 14 pixels wide, from the floor up to 14 pixels.
     */
    private static final VoxelShape FULL_SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 14.0, 15.0);

    public CavePumpkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(SMALL, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SMALL);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.above()).is(ModBlocks.CAVE_PUMPKIN_SEED);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Only updates from above are checked again. Changes below or beside the pumpkin never
        // remove it.
        return direction == Direction.UP && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(SMALL) ? SMALL_SHAPE : FULL_SHAPE;
    }
}
