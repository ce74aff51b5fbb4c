/*
 * Hanging vine of stacked segments whose SHAPE, recomputed from neighbours on each shape update,
 * is BOTTOM at the lower end, TOP at the upper end and MIDDLE between. Random ticks on a BOTTOM
 * segment and bone meal both grow the chain by one segment at its lower end, after canGrow checks
 * its length and the space below it. The defaults allow 32 segments and a 1-in-12 chance per
 * random tick.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DenseVineBlock extends HangingTriplePlantBlock implements BonemealableBlock {
    private static final VoxelShape DEFAULT_TOP_AND_MIDDLE_SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
    private static final VoxelShape DEFAULT_BOTTOM_SHAPE = Block.box(3.0, 0.0, 3.0, 13.0, 16.0, 13.0);
    /**
     * Growth stops once the connected chain reaches this many segments.
     */
    private static final int DEFAULT_MAX_GROW_LENGTH = 32;
    /**
     * A BOTTOM segment grows on one random tick in this many, e.g. 12 gives a 1-in-12 chance per
     * tick.
     */
    private static final int DEFAULT_RANDOM_GROWTH_CHANCE = 12;

    private final int maxGrowLength;
    private final int randomGrowthChance;

    public DenseVineBlock(BlockBehaviour.Properties properties) {
        this(properties, DEFAULT_TOP_AND_MIDDLE_SHAPE, DEFAULT_BOTTOM_SHAPE, DEFAULT_MAX_GROW_LENGTH, DEFAULT_RANDOM_GROWTH_CHANCE);
    }

    protected DenseVineBlock(BlockBehaviour.Properties properties, VoxelShape topAndMiddleShape, VoxelShape bottomShape) {
        this(properties, topAndMiddleShape, bottomShape, DEFAULT_MAX_GROW_LENGTH, DEFAULT_RANDOM_GROWTH_CHANCE);
    }

    protected DenseVineBlock(BlockBehaviour.Properties properties, VoxelShape topAndMiddleShape, VoxelShape bottomShape, int maxGrowLength, int randomGrowthChance) {
        super(properties, topAndMiddleShape, bottomShape);
        this.maxGrowLength = maxGrowLength;
        this.randomGrowthChance = randomGrowthChance;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // A segment that fails the inherited canSurvive check turns into air; otherwise its SHAPE
        // is recomputed from the blocks above and below.
        if (!this.canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return this.resolveShape(state, level, pos);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only the lowest segment receives random ticks, so growth on ticks starts only from a
        // BOTTOM segment.
        return state.getValue(SHAPE) == PlantTripleShape.BOTTOM;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        // A chance of zero or less disables random growth and also keeps nextInt from receiving a
        // non-positive bound, which it rejects.
        if (state.getValue(SHAPE) != PlantTripleShape.BOTTOM || this.randomGrowthChance <= 0 || random.nextInt(this.randomGrowthChance) != 0) {
            return;
        }
        if (this.canGrow(level, pos)) {
            this.grow(level, pos);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return this.canGrow(level, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return this.canGrow(level, pos);
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        if (this.canGrow(level, pos)) {
            this.grow(level, pos);
        }
    }

    // Growth needs air below the end of the chain and a chain shorter than maxGrowLength.
    private boolean canGrow(LevelReader level, BlockPos pos) {
        // Walks down past every segment of this block; growth is refused unless the first block
        // below them is air.
        BlockPos belowChain = pos;
        while (level.getBlockState(belowChain).is(this)) {
            belowChain = belowChain.below();
        }
        if (!level.getBlockState(belowChain).isAir()) {
            return false;
        }

        // Counts pos and the segments above it, then those below pos; e.g. pos in the middle of
        // three segments gives 2 + 1 = 3, and 3 < 32 allows growth.
        int chainLength = 0;
        BlockPos cursor = pos;
        while (level.getBlockState(cursor).is(this)) {
            chainLength++;
            cursor = cursor.above();
        }
        cursor = pos.below();
        while (level.getBlockState(cursor).is(this)) {
            chainLength++;
            cursor = cursor.below();
        }
        return chainLength < this.maxGrowLength;
    }

    // Turns the current segment into a middle or top piece and adds a new bottom below the chain.
    private void grow(ServerLevel level, BlockPos pos) {
        // The grown segment becomes MIDDLE if another segment sits above it, else TOP, since the
        // new BOTTOM goes at the chain's lower end.
        BlockState updated = level.getBlockState(pos.above()).is(this)
            ? defaultBlockState().setValue(SHAPE, PlantTripleShape.MIDDLE)
            : defaultBlockState().setValue(SHAPE, PlantTripleShape.TOP);
        level.setBlock(pos, updated, Block.UPDATE_CLIENTS);

        // Pos is still this block after the state change, so the walk passes it and stops at the
        // first non-vine block, which canGrow has already found to be air.
        BlockPos cursor = pos;
        while (level.getBlockState(cursor).is(this)) {
            cursor = cursor.below();
        }
        level.setBlock(cursor, defaultBlockState().setValue(SHAPE, PlantTripleShape.BOTTOM), Block.UPDATE_CLIENTS);
    }

    /**
     * Below is checked first, so a lone segment is BOTTOM; with vine only below it is TOP, and
     * with vine on both sides it is MIDDLE.
     */
    private BlockState resolveShape(BlockState state, LevelReader level, BlockPos pos) {
        boolean aboveVine = level.getBlockState(pos.above()).is(this);
        boolean belowVine = level.getBlockState(pos.below()).is(this);
        if (!belowVine) {
            return state.setValue(SHAPE, PlantTripleShape.BOTTOM);
        }
        if (!aboveVine) {
            return state.setValue(SHAPE, PlantTripleShape.TOP);
        }
        return state.setValue(SHAPE, PlantTripleShape.MIDDLE);
    }
}
