/*
 * Forms the stem segments of a grown blue vine. Each segment stores its place in the stem in
 * SHAPE, but the shape changes nothing here: survival and outline are the same for all three
 * values. A segment stands on another segment, end mycelium or end moss. When that support goes,
 * updateShape turns it into air. That change updates the segment above, which then fails the same
 * check, so removing one segment takes down the rest of the stem above it.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Stem of the adult blue vine, standing from the ground (BOTTOM) up to its lantern (under TOP).
 * A segment needs a stem segment or the vine's ground below it.
 */
public class BlueVineBlock extends Block {
    /**
     * New states default to BOTTOM. Code that builds a vine, such as BlueVineSeedBlock.growAdult,
     * sets the other values.
     */
    public static final EnumProperty<PlantTripleShape> SHAPE = EnumProperty.create("shape", PlantTripleShape.class);
    /**
     * A column 6 pixels wide on x and z (5 to 11) and a full block tall, used for every SHAPE
     * value.
     */
    private static final VoxelShape STEM_SHAPE = Block.box(5.0, 0.0, 5.0, 11.0, 16.0, 11.0);

    public BlueVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(SHAPE, PlantTripleShape.BOTTOM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // below.is(this) matches a segment of any SHAPE, so segments hold each other up no matter
        // how they are labelled.
        return below.is(this) || below.is(ModBlocks.END_MYCELIUM) || below.is(ModBlocks.END_MOSS);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // This runs for a change on any side, not only below, but only the block underneath
        // decides the result.
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return STEM_SHAPE;
    }
}
