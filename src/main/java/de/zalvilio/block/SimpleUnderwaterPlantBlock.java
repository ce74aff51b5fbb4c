/*
 * Seagrass-like plant with two modes fixed at construction by underwaterOnly. When true, placement
 * needs a water source, the block always reports a water source as its fluid and turns back into
 * water when it can no longer stand; when false, it can be placed anywhere, holds no fluid and
 * turns into air. In both modes survival rests on a floor with a sturdy top face, which mayPlaceOn
 * checks.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A plant that grows under water on a sturdy floor, like seagrass: it is placed only into a water
 * source, holds that water, and leaves water behind when its floor goes. With underwaterOnly false
 * it may also stand in the open.
 */
public class SimpleUnderwaterPlantBlock extends VegetationBlock implements SimpleWaterloggedBlock {
    private static final VoxelShape SHAPE = PlantVoxelShapes.SEAGRASS;
    private final boolean underwaterOnly;

    public SimpleUnderwaterPlantBlock(BlockBehaviour.Properties properties, boolean underwaterOnly) {
        super(properties);
        this.underwaterOnly = underwaterOnly;
    }

    @Override
    public MapCodec<SimpleUnderwaterPlantBlock> codec() {
        // A unit codec encodes no fields, so underwaterOnly is not part of it; decoding yields
        // this instance.
        return MapCodec.unit(this);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isFaceSturdy(level, pos, Direction.UP);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        FluidState fluid = context.getLevel().getFluidState(context.getClickedPos());
        // Flowing water does not count; only a source block does.
        boolean inWater = fluid.getType() == Fluids.WATER && fluid.isSource();
        // Example: with underwaterOnly true, clicking into air gives null and nothing is placed;
        // with false, the default state is used wherever the click lands.
        return inWater || !this.underwaterOnly ? this.defaultBlockState() : null;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // The block has no waterlogged property, so its fluid is fixed by the flag, not by where
        // it stands.
        return this.underwaterOnly ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    @Override
    public ItemStack pickupBlock(LivingEntity entity, LevelAccessor level, BlockPos pos, BlockState state) {
        // A bucket gets nothing, so the water the plant reports cannot be scooped out.
        return ItemStack.EMPTY;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        if (state.canSurvive(level, pos)) {
            return state;
        }
        // An underwater plant leaves its water source behind instead of an air pocket.
        return this.underwaterOnly ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
