/*
 * Flat floating leaf of the end lotus: a full-width slab one pixel thick that stays only on water
 * and carries a horizontal facing and a PlantTripleShape value. Rotation and mirroring change only
 * the facing.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EndLotusLeafBlock extends BushBlock {
    public static final EnumProperty<Direction> HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<PlantTripleShape> SHAPE = EnumProperty.create("shape", PlantTripleShape.class);

    private static final VoxelShape SHAPE_BOX = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public EndLotusLeafBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to facing north with SHAPE BOTTOM; both properties must be added in
        // createBlockStateDefinition for these setValue calls to work.
        this.registerDefaultState(this.defaultBlockState().setValue(HORIZONTAL_FACING, Direction.NORTH).setValue(SHAPE, PlantTripleShape.BOTTOM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HORIZONTAL_FACING, SHAPE);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only a fluid whose type is exactly Fluids.WATER counts, so flowing water, which has its
        // own fluid type, fails, while a waterlogged block below can pass.
        return !level.getFluidState(pos.below()).isEmpty() && level.getFluidState(pos.below()).getType() == Fluids.WATER;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE_BOX;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision matches the outline, so entities can stand on the one-pixel slab.
        return SHAPE_BOX;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // For example, CLOCKWISE_90 turns NORTH into EAST.
        return state.setValue(HORIZONTAL_FACING, rotation.rotate(state.getValue(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirror.getRotation gives a half turn when the facing lies on the mirrored axis, so
        // LEFT_RIGHT turns NORTH into SOUTH and leaves EAST unchanged.
        return state.rotate(mirror.getRotation(state.getValue(HORIZONTAL_FACING)));
    }
}
