package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * End lily seed, planted in a water source on a sturdy lake floor. A random tick (1 in 16) grows
 * the lily: a column of stem segments up through the water and the flower on the first air above
 * the surface.
 */
public class EndLilySeedBlock extends Block implements SimpleWaterloggedBlock {
    private static final VoxelShape SHAPE = PlantVoxelShapes.SEAGRASS;

    public EndLilySeedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        FluidState fluid = context.getLevel().getFluidState(context.getClickedPos());
        if (fluid.getType() != Fluids.WATER || !fluid.isSource()) {
            return null;
        }
        BlockState state = this.defaultBlockState();
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }

    @Override
    public ItemStack pickupBlock(LivingEntity owner, LevelAccessor level, BlockPos pos, BlockState state) {
        return ItemStack.EMPTY;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state.canSurvive(level, pos) ? state : Blocks.WATER.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(16) == 0) {
            this.grow(level, random, pos);
        }
    }

    /**
     * Grows a lily from pos, which must be water or this seed: the water column above gets stem
     * segments (BOTTOM first, then MIDDLE) and the first air above it the TOP flower. Nothing
     * happens when the column does not end in air.
     */
    public void grow(WorldGenLevel level, RandomSource random, BlockPos pos) {
        int water = 1;
        while (EndLilyBlock.isWaterSource(level, pos.above(water))) {
            water++;
        }
        BlockPos top = pos.above(water);
        if (!level.isEmptyBlock(top)) {
            return;
        }
        for (int i = 0; i < water; i++) {
            PlantTripleShape shape = i == 0 ? PlantTripleShape.BOTTOM : PlantTripleShape.MIDDLE;
            level.setBlock(pos.above(i), ModBlocks.END_LILY.defaultBlockState().setValue(EndLilyBlock.SHAPE, shape), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        level.setBlock(top, ModBlocks.END_LILY.defaultBlockState().setValue(EndLilyBlock.SHAPE, PlantTripleShape.TOP), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }
}
