/*
 * Keeps a flat pad on still water: the vegetation placement test accepts only a block whose fluid
 * is a water source, and survival repeats that test on the block below.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A flat flower floating on water like a lily pad; it stays only over still water.
 */
public class FlamaeaBlock extends VegetationBlock {
    /**
     * Rebuilds the block from its properties through the constructor.
     */
    public static final MapCodec<FlamaeaBlock> CODEC = simpleCodec(FlamaeaBlock::new);
    private static final VoxelShape SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 1.0, 15.0);

    public FlamaeaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<FlamaeaBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The fluid is read from the block state, so a waterlogged block passes as well as plain
        // water.
        FluidState fluid = state.getFluidState();
        // Flowing water fails isSource, so the pad is refused over a current.
        return fluid.getType() == Fluids.WATER && fluid.isSource();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return this.mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
