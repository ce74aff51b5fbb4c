/*
 * Models a three-part water plant column whose SHAPE value decides its fluid, its outline and its
 * survival rule. Stem segments report a water source and turn back into water when unsupported,
 * while TOP reports no fluid and turns into air. canSurvive ties each segment to the one below it,
 * so when one segment goes, the segment above fails its next check through updateShape, and the
 * column falls apart from the break upward. isWaterSource lets the seed measure how far open water
 * reaches.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The end lily column: BOTTOM on the lake floor and MIDDLE segments stand in water, the TOP
 * flower sits above the surface. A segment without the column below it becomes water again (TOP:
 * air).
 */
public class EndLilyBlock extends Block implements SimpleWaterloggedBlock {
    /**
     * Position of this segment in the column; the constructor defaults it to TOP.
     */
    public static final EnumProperty<PlantTripleShape> SHAPE = EnumProperty.create("shape", PlantTripleShape.class);
    /**
     * Thin centred stem, 4 by 4 pixels and a full block tall, shared by BOTTOM and MIDDLE.
     */
    private static final VoxelShape STEM_SHAPE = Block.box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);
    /**
     * Flat pad, 12 by 12 pixels and 6 pixels high, used only by the TOP flower.
     */
    private static final VoxelShape TOP_SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 6.0, 14.0);

    public EndLilyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(SHAPE, PlantTripleShape.TOP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Stem segments count as a water source, so they stand inside the lake; the TOP above the
        // surface holds no water.
        return state.getValue(SHAPE) == PlantTripleShape.TOP ? Fluids.EMPTY.defaultFluidState() : Fluids.WATER.getSource(false);
    }

    @Override
    public ItemStack pickupBlock(LivingEntity entity, LevelAccessor level, BlockPos pos, BlockState state) {
        // Returns nothing, so a bucket cannot be filled from the water built into a stem segment.
        return ItemStack.EMPTY;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (state.getValue(SHAPE) == PlantTripleShape.BOTTOM) {
            // BOTTOM needs a sturdy upward face beneath it, such as the lake floor.
            return below.isFaceSturdy(level, pos.below(), Direction.UP);
        }
        // MIDDLE and TOP need a lily segment below that is not a TOP, so nothing can grow on top
        // of a flower.
        return below.is(this) && below.getValue(SHAPE) != PlantTripleShape.TOP;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // This runs on any neighbour change, so a lost support below is noticed as soon as that
        // block changes.
        if (state.canSurvive(level, pos)) {
            return state;
        }
        return state.getValue(SHAPE) == PlantTripleShape.TOP ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(SHAPE) == PlantTripleShape.TOP ? TOP_SHAPE : STEM_SHAPE;
    }

    /**
     * Used by EndLilySeedBlock: whether pos holds still water.
     */
    static boolean isWaterSource(LevelReader level, BlockPos pos) {
        FluidState fluid = level.getFluidState(pos);
        // Lily segments are excluded because they also report a water source; without this check,
        // a grown stem would count as open water for the seed.
        return fluid.getType() == Fluids.WATER && fluid.isSource() && !level.getBlockState(pos).is(ModBlocks.END_LILY);
    }
}
