/*
 * Lets a plant stand only on a fixed set of ground blocks given at construction. The plant always
 * has the same 12 by 12 outline, 12 pixels high.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A ground plant that stands only on the terrain blocks it is given and breaks when that ground
 * goes.
 */
public class TerrainSupportPlantBlock extends VegetationBlock {
    /**
     * The outline is inset 2 pixels on each side and ends 4 pixels below the top of the block.
     */
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);
    private final List<Block> grounds;

    public TerrainSupportPlantBlock(BlockBehaviour.Properties properties, Block... grounds) {
        super(properties);
        // List.of copies the varargs into an immutable list. With no grounds, mayPlaceOn always
        // returns false.
        this.grounds = List.of(grounds);
    }

    @Override
    public MapCodec<TerrainSupportPlantBlock> codec() {
        // The unit codec stores no fields, so decoding returns this same instance.
        return MapCodec.unit(this);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Only the block type is compared, so any state of a ground block counts.
        for (Block ground : this.grounds) {
            if (state.is(ground)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
