// Stand-in for Minecraft's GrowingPlantHeadBlock: the growing tip: AGE 0..25, grows one segment with a chance per random tick or by bone meal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("unused")
public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock implements BonemealableBlock {
    protected GrowingPlantHeadBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks, double growPerTickProbability) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
        registerDefaultState(defaultBlockState().setValue(AGE, 0));
    }

    public static final IntegerProperty AGE = BlockStateProperties.AGE_25;
    public static final int MAX_AGE = 25;
    private final double growPerTickProbability;

    protected abstract int getBlocksToGrowWhenBonemealed(RandomSource random);

    protected abstract boolean canGrowInto(BlockState state);

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return this;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(AGE) < MAX_AGE && random.nextDouble() < growPerTickProbability) {
            BlockPos target = pos.relative(growthDirection);
            if (canGrowInto(level.getBlockState(target))) {
                level.setBlockAndUpdate(target, getGrowIntoState(state, random));
            }
        }
    }

    protected BlockState getGrowIntoState(BlockState state, RandomSource random) {
        return state.setValue(AGE, Math.min(state.getValue(AGE) + 1, MAX_AGE));
    }

    /** A head with a segment grown in front of it becomes body; a head that lost its hold becomes air. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // As with the body, a head that loses its hold becomes air at once instead of getting
        // Minecraft's scheduled break with drops.
        if (!state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
        if (direction == growthDirection && (neighbourState.is(this) || neighbourState.is(getBodyBlock()))) {
            return getBodyBlock().defaultBlockState();
        }
        // The scheduleFluidTicks flag is never read in this stub, while Minecraft uses it to
        // schedule a water tick on such updates.
        return state;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return canGrowInto(level.getBlockState(pos.relative(growthDirection)));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockPos target = pos.relative(growthDirection);
        int age = Math.min(state.getValue(AGE) + 1, MAX_AGE);
        int count = getBlocksToGrowWhenBonemealed(random);
        for (int i = 0; i < count && canGrowInto(level.getBlockState(target)); i++) {
            level.setBlockAndUpdate(target, state.setValue(AGE, age));
            target = target.relative(growthDirection);
            age = Math.min(age + 1, MAX_AGE);
        }
    }
}
