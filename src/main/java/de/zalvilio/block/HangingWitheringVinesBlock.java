/*
 * Runs on vanilla GrowingPlantHeadBlock growth: the tip grows downward on random ticks and from
 * bone meal, leaving body segments behind, and stops at any block the nether-vine growth test
 * rejects.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.NetherVines;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Growing tip of the withering vine, which extends downward; its body segments are
 * HANGING_WITHERING_VINES_PLANT.
 */
public class HangingWitheringVinesBlock extends GrowingPlantHeadBlock {

    public static final MapCodec<HangingWitheringVinesBlock> CODEC = simpleCodec(HangingWitheringVinesBlock::new);
    protected static final VoxelShape SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    public HangingWitheringVinesBlock(Properties properties) {
        // Growth runs downward with the full-height SHAPE; false leaves fluid ticks unscheduled,
        // and 0.1 is the chance that a random tick grows the tip.
        super(properties, Direction.DOWN, SHAPE, false, 0.1);
    }

    @Override
    public MapCodec<HangingWitheringVinesBlock> codec() {
        return CODEC;
    }

    /**
     * Each bone meal use adds exactly one segment.
     */
    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        return 1;
    }

    protected Block getBodyBlock() {
        return ModBlocks.HANGING_WITHERING_VINES_PLANT;
    }

    /**
     * Uses the same growth test as the vanilla nether vines.
     */
    protected boolean canGrowInto(BlockState pState) {
        return NetherVines.isValidGrowthState(pState);
    }
}
