/*
 * On a random tick that passes the chance check, picks one of the six neighbouring cells and moves
 * it one step along the bud chain. A bud grows only if its FACING equals the chosen direction,
 * which means it points away from this block. Buds attached to another block are left as they are.
 * A cluster, a mismatched bud or any other block ends the tick with no change.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Grows quartz buds on its faces like budding amethyst: a random tick (1 in 5) picks a face; an
 * empty spot there gets a small bud, a bud grows one stage (small, medium, large, cluster). A bud
 * in water stays waterlogged.
 */
public class BuddingQuartzBlock extends Block {
    /**
     * One tick in GROWTH_CHANCE goes on to the growth attempt.
     */
    private static final int GROWTH_CHANCE = 5;

    public BuddingQuartzBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(GROWTH_CHANCE) != 0) {
            return;
        }
        Direction direction = Direction.getRandom(random);
        BlockPos target = pos.relative(direction);
        BlockState targetState = level.getBlockState(target);
        Block next = null;
        // && binds tighter than ||, so plain air qualifies, while water qualifies only as a source
        // block. Flowing water is skipped.
        if (targetState.isAir() || targetState.is(Blocks.WATER) && targetState.getFluidState().isSource()) {
            next = ModBlocks.SMALL_QUARTZ_CRYSTAL_BUD;
        } else if (targetState.is(ModBlocks.SMALL_QUARTZ_CRYSTAL_BUD) && targetState.getValue(AmethystClusterBlock.FACING) == direction) {
            next = ModBlocks.MEDIUM_QUARTZ_CRYSTAL_BUD;
        } else if (targetState.is(ModBlocks.MEDIUM_QUARTZ_CRYSTAL_BUD) && targetState.getValue(AmethystClusterBlock.FACING) == direction) {
            next = ModBlocks.LARGE_QUARTZ_CRYSTAL_BUD;
        } else if (targetState.is(ModBlocks.LARGE_QUARTZ_CRYSTAL_BUD) && targetState.getValue(AmethystClusterBlock.FACING) == direction) {
            next = ModBlocks.QUARTZ_CRYSTAL_CLUSTER;
        }
        if (next != null) {
            // WATERLOGGED copies the fluid in the target cell before growth. It is true for a
            // still water block or an already waterlogged bud, and false in air.
            BlockState grown = next.defaultBlockState()
                .setValue(AmethystClusterBlock.FACING, direction)
                .setValue(AmethystClusterBlock.WATERLOGGED, targetState.getFluidState().getType() == Fluids.WATER);
            // setBlockAndUpdate notifies both neighbours and clients of the new bud.
            level.setBlockAndUpdate(target, grown);
        }
    }
}
