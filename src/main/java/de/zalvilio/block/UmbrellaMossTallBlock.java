/*
 * Ties the two halves of the tall moss together. The lower half checks its ground against the
 * list, and the upper half checks that the lower half is below it. Neighbour updates drive
 * removal: when one half goes, the other gets a shape update and turns into air.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Two-block umbrella moss: the lower half (TOP false) stands on the umbrella moss grounds, the
 * upper half (TOP true) on the lower one. Both halves carry the same ROTATION (0..3). Losing either
 * half removes the other.
 */
public class UmbrellaMossTallBlock extends VegetationBlock {
    /**
     * The codec goes through the public constructor, so a decoded block gets the default grounds,
     * not a subclass's grounds.
     */
    public static final MapCodec<UmbrellaMossTallBlock> CODEC = simpleCodec(UmbrellaMossTallBlock::new);
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 3);
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);
    private final List<Block> grounds;

    public UmbrellaMossTallBlock(BlockBehaviour.Properties properties) {
        // The default grounds are end moss, end mycelium and jungle moss.
        this(properties, ModBlocks.END_MOSS, ModBlocks.END_MYCELIUM, ModBlocks.JUNGLE_MOSS);
    }

    @Override
    public MapCodec<UmbrellaMossTallBlock> codec() {
        return CODEC;
    }

    protected UmbrellaMossTallBlock(BlockBehaviour.Properties properties, Block... grounds) {
        super(properties);
        this.grounds = List.of(grounds);
        // The default state is a lower half at rotation 0. An upper half must set TOP to true
        // explicitly.
        this.registerDefaultState(this.defaultBlockState().setValue(TOP, false).setValue(ROTATION, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TOP, ROTATION);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        for (Block ground : this.grounds) {
            // Only the block type is compared, so any state of a ground block counts.
            if (state.is(ground)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Both halves judge survival by the block directly below them.
        BlockState below = level.getBlockState(pos.below());
        if (state.getValue(TOP)) {
            // An upper half standing on another upper half, or on a different block type such as
            // the twisted variant, fails this check.
            return below.is(this) && !below.getValue(TOP);
        }
        // The lower half defers to the ground list.
        return this.mayPlaceOn(below, level, pos.below());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The lower half also goes when its upper half is gone.
        boolean lowerWithoutTop = !state.getValue(TOP) && direction == Direction.UP
            && !(neighbourState.is(this) && neighbourState.getValue(TOP));
        // Breaking the upper half sends the lower half an UP update with air as the neighbour, so
        // lowerWithoutTop is true and the lower half clears itself. Breaking the lower half makes
        // the upper half's canSurvive fail.
        if (lowerWithoutTop || !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Both halves use the same full-height outline, 12 pixels wide.
        return SHAPE;
    }
}
