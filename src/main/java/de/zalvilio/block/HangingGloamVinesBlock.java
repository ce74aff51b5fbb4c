/*
 * A downward-growing vine head that extends one block per bone meal into cells the nether-vine
 * growth rule accepts, leaving the body block from ModBlocks.HANGING_GLOAM_VINES_PLANT behind it.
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

public class HangingGloamVinesBlock extends GrowingPlantHeadBlock {

    public static final MapCodec<HangingGloamVinesBlock> CODEC = simpleCodec(HangingGloamVinesBlock::new);
    /**
     * A full-height column inset one pixel on each horizontal side.
     */
    protected static final VoxelShape SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    public HangingGloamVinesBlock(Properties properties) {
        // Grows down with no fluid ticks scheduled, and has a 0.1 chance per random tick of
        // growing.
        super(properties, Direction.DOWN, SHAPE, false, 0.1);
    }

    @Override
    public MapCodec<HangingGloamVinesBlock> codec() {
        return CODEC;
    }

    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        // Bone meal always adds exactly one segment.
        return 1;
    }

    protected Block getBodyBlock() {
        return ModBlocks.HANGING_GLOAM_VINES_PLANT;
    }

    protected boolean canGrowInto(BlockState pState) {
        return NetherVines.isValidGrowthState(pState);
    }
}
