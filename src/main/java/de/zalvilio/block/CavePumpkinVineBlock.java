/*
 * Ages a vine that hangs from a ceiling through AGE 0 to 3, and at ages 2 and 3 writes a pumpkin
 * into the cell below. A random tick and bone meal both go through grow, which uses hasRoomBelow
 * to decide whether that cell may take a pumpkin. isValidBonemealTarget is stricter than grow: at
 * age 0 with no room below, a random tick can still raise AGE to 1, but bone meal is refused. The
 * vine needs an end-stone-like block above it; otherwise the next neighbour update turns it into
 * air.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cave pumpkin vine hanging from an end-stone-like ceiling. AGE counts 0 to 3 (random tick 1 in
 * 4, or bone meal); from age 2 a pumpkin hangs below it, small at age 2 and full at age 3, as the
 * cave pumpkin feature places them.
 */
public class CavePumpkinVineBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    private static final VoxelShape SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);

    public CavePumpkinVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return BetterEndFeatureSupport.isEndStoneLike(level.getBlockState(pos.above()));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks stop at age 3, the last stage.
        return state.getValue(AGE) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each random tick has a 1 in 4 chance to call grow.
        if (random.nextInt(4) == 0) {
            this.grow(level, pos, state);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return state.getValue(AGE) < 3 && this.hasRoomBelow(level, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        this.grow(level, pos, state);
    }

    private boolean hasRoomBelow(LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // && binds tighter than ||. An existing cave pumpkin counts as room, so the small pumpkin
        // from age 2 can be replaced by the full one. Any other block must be replaceable and hold
        // no fluid.
        return below.is(ModBlocks.CAVE_PUMPKIN) || below.canBeReplaced() && level.getFluidState(pos.below()).isEmpty();
    }

    private void grow(ServerLevel level, BlockPos pos, BlockState state) {
        int age = state.getValue(AGE);
        // Without room for the pumpkin the vine stays at age 1.
        if (age >= 3 || age >= 1 && !this.hasRoomBelow(level, pos)) {
            return;
        }
        int next = age + 1;
        level.setBlock(pos, state.setValue(AGE, next), Block.UPDATE_CLIENTS);
        if (next > 1) {
            // next 2 places a small pumpkin (SMALL true), and next 3 a full one (SMALL false).
            // UPDATE_CLIENTS writes it without notifying neighbours.
            level.setBlock(pos.below(), ModBlocks.CAVE_PUMPKIN.defaultBlockState().setValue(CavePumpkinBlock.SMALL, next < 3), Block.UPDATE_CLIENTS);
        }
    }
}
