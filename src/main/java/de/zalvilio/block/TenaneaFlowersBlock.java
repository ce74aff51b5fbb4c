/*
 * Supplies the hanging flower chain's two outlines to its parent: a wider full-height one for the
 * upper pieces and a narrower one for the bottom piece.
 */
package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Glowing flower chain hanging from the tenanea tree; its SHAPE is HangingTriplePlantBlock's.
 */
public class TenaneaFlowersBlock extends HangingTriplePlantBlock {
    private static final VoxelShape TOP_AND_MIDDLE_SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);
    /**
     * This piece is 8 pixels wide and stops 2 pixels above the floor of its block.
     */
    private static final VoxelShape BOTTOM_SHAPE = Block.box(4.0, 2.0, 4.0, 12.0, 16.0, 12.0);

    public TenaneaFlowersBlock(BlockBehaviour.Properties properties) {
        super(properties, TOP_AND_MIDDLE_SHAPE, BOTTOM_SHAPE);
    }
}
