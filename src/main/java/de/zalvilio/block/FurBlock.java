/*
 * Attaches fur to whatever non-air block lies behind FACING, checked both on placement and on
 * every neighbour change. Unlike a sturdy-face plant, it accepts any non-air support, and its
 * outline fills the whole block.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Fur or outer leaves hanging off the block they grow from. FACING points away from that block
 * (it is BlockStateProperties.FACING, which the features set); without it the fur falls away.
 */
public class FurBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public FurBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // UP means the support is the block below.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face already points away from the clicked block, so it becomes FACING
        // directly; null refuses placement when the block behind is air.
        BlockState state = this.defaultBlockState().setValue(FACING, context.getClickedFace());
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only air counts as missing support, so fluids, plants or other fur all hold it; with
        // FACING NORTH, the block to the south is checked.
        return !level.getBlockState(pos.relative(state.getValue(FACING).getOpposite())).isAir();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Fur attached to other fur also loses its support when that fur becomes air, so a chain
        // falls apart link by link.
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline is a full cube regardless of FACING.
        return Shapes.block();
    }
}
