/*
 * Column plant whose segments are all the same block. Each segment survives only on another
 * segment or on end stone dust or end moss, so removing one segment breaks everything above it in
 * turn. Random ticks grow the column from its top, and growPlant builds a whole column at once
 * during world generation.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Neon cactus: a column standing on end stone dust or end moss. The top segment grows one block
 * per random tick with a 1 in 8 chance, up to MAX_HEIGHT.
 */
public class NeonCactusPlantBlock extends Block {
    private static final int MAX_HEIGHT = 5;
    private static final VoxelShape SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);

    public NeonCactusPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(this) || below.is(ModBlocks.ENDSTONE_DUST) || below.is(ModBlocks.END_MOSS);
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
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Seven ticks in eight return at once; a segment with anything above it, which covers
        // every segment except the top, never grows.
        if (random.nextInt(8) != 0 || !level.isEmptyBlock(pos.above())) {
            return;
        }
        int height = 1;
        // Counts this segment plus the segments directly below it, stopping at MAX_HEIGHT.
        // Example: a three-block column ticked at its top gives height 3, so a fourth block is
        // added; a five-block column gives 5 and stays as it is.
        while (height < MAX_HEIGHT && level.getBlockState(pos.below(height)).is(this)) {
            height++;
        }
        if (height < MAX_HEIGHT) {
            level.setBlockAndUpdate(pos.above(), this.defaultBlockState());
        }
    }

    /**
     * Places a cactus of 2 to MAX_HEIGHT blocks from pos upward, stopping at the first non-air
     * block.
     */
    public void growPlant(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // nextInt(4) gives 0 to 3, so height is 2 to 5.
        int height = 2 + random.nextInt(MAX_HEIGHT - 1);
        for (int i = 0; i < height && level.isEmptyBlock(pos.above(i)); i++) {
            // Only the client-update flag is set, so neighbours get no update, and the ground
            // under the base is not checked here.
            level.setBlock(pos.above(i), this.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
