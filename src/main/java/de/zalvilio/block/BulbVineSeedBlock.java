/*
 * Hangs a seed from a ceiling face that is sturdy on its down side. Any neighbour update after
 * that support is lost turns the seed into air. randomTick replaces the seed and the free cells
 * below it with bulb vine segments and sets SHAPE and BULB itself, because the segments are
 * written directly rather than placed through BulbVineBlock. The seed's own cell becomes the TOP
 * segment.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Seed hanging from a ceiling. A random tick (1 in 8) turns it into a bulb vine of 2 to 4
 * segments, as far as there is air below, with the bulb on the lowest one.
 */
public class BulbVineSeedBlock extends Block {
    /**
     * An 8 by 8 box hanging from the top of the cell, from 4 to 16 pixels up.
     */
    private static final VoxelShape SHAPE = Block.box(4.0, 4.0, 4.0, 12.0, 16.0, 12.0);

    public BulbVineSeedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the downward face of the block above counts. A block that is not sturdy there
        // cannot hold the seed.
        return level.getBlockState(pos.above()).isFaceSturdy(level, pos.above(), Direction.DOWN);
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
        // Growth is tried on 1 random tick in 8.
        if (random.nextInt(8) != 0) {
            return;
        }
        // length starts at 1 for the seed's cell and grows by one for each empty cell below, up to
        // wanted. For example, with wanted 4, one empty cell and then a solid one, length ends at
        // 2.
        int length = 1;
        int wanted = 2 + random.nextInt(3);
        while (length < wanted && level.isEmptyBlock(pos.below(length))) {
            length++;
        }
        // A solid block right under the seed leaves length at 1. The seed then stays and may try
        // again on a later tick.
        if (length < 2) {
            return;
        }
        for (int i = 0; i < length; i++) {
            // i = 0 is the seed's cell (TOP) and the last index is BOTTOM. Because length is at
            // least 2, the BOTTOM test never claims index 0.
            PlantTripleShape shape = i == length - 1 ? PlantTripleShape.BOTTOM : i == 0 ? PlantTripleShape.TOP : PlantTripleShape.MIDDLE;
            BlockState segment = ModBlocks.BULB_VINE.defaultBlockState()
                .setValue(HangingTriplePlantBlock.SHAPE, shape)
                .setValue(BulbVineBlock.BULB, shape == PlantTripleShape.BOTTOM);
            // These flags skip neighbour shape updates, so the segments are not re-checked while
            // the column is half built.
            level.setBlock(pos.below(i), segment, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }
}
