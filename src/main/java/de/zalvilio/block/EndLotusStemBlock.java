/*
 * Declares the four state properties of a stem segment and derives its fluid from WATERLOGGED
 * alone, while every state shares one outline box. This class adds no survival check or shape
 * update, so a segment stays wherever it is placed. Nothing here reads LEAF, SHAPE or FACING; the
 * class only stores them for whoever sets them.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A segment of the end lotus stem. SHAPE is BOTTOM on the seed's spot, MIDDLE through the water and
 * TOP under the flower; WATERLOGGED below the surface; LEAF shows a leaf stub toward FACING, where
 * the leaf pad floats.
 */
public class EndLotusStemBlock extends Block implements SimpleWaterloggedBlock {
    public static final BooleanProperty LEAF = BooleanProperty.create("leaf");
    public static final EnumProperty<PlantTripleShape> SHAPE = EnumProperty.create("shape", PlantTripleShape.class);
    /**
     * Reuses the vanilla waterlogged property, which the filling and draining logic of
     * SimpleWaterloggedBlock reads and writes.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Only horizontal directions are allowed, so the leaf side is one of four; the default is
     * NORTH.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * One centred column, 4 by 4 pixels and a full block tall, serves every state, with or without
     * a leaf.
     */
    private static final VoxelShape SHAPE_BOX = Block.box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    public EndLotusStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState()
            .setValue(LEAF, false)
            .setValue(SHAPE, PlantTripleShape.MIDDLE)
            .setValue(WATERLOGGED, false)
            .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or the setValue calls in the constructor
        // would throw.
        builder.add(LEAF, SHAPE, WATERLOGGED, FACING);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Only waterlogged segments report a water source, so a TOP segment above the surface can
        // stay dry.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE_BOX;
    }
}
