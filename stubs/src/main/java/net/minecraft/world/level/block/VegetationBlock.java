// Stand-in for Minecraft's VegetationBlock: a plant that stands on a floor and breaks without it.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("unused")
public abstract class VegetationBlock extends Block {
    protected VegetationBlock(Properties properties) {
        super(properties);
    }

    /** Every plant names its own codec. */
    @Override
    protected abstract MapCodec<? extends VegetationBlock> codec();

    /** The floor the plant may stand on. */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Takes only grass blocks, dirt and moss blocks; the game's plant takes any block tagged
        // as dirt, plus farmland, so a plant on podzol, coarse dirt or farmland fails to survive
        // here but not in the game.
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.MOSS_BLOCK);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return mayPlaceOn(level.getBlockState(below), level, below);
    }

    /** Without its floor the plant becomes air. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.box(2.0, 0.0, 2.0, 14.0, 13.0, 14.0);
    }
}
