package de.zalvilio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shapes shared by the water plants.
 */
public final class PlantVoxelShapes {
    /**
     * 12 by 12 pixels and 12 pixels tall, centred, like a seagrass tuft.
     */
    public static final VoxelShape SEAGRASS = Block.box(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);
    /**
     * The selection box covers the whole blossom.
     */
    public static final VoxelShape LOTUS_FLOWER_OUTLINE = Block.box(2.0, 0.0, 2.0, 14.0, 14.0, 14.0);
    /**
     * The physical box is only the flower's core, so the petals can be walked through.
     */
    public static final VoxelShape LOTUS_FLOWER_COLLISION = Block.box(4.0, 0.0, 4.0, 12.0, 10.0, 12.0);

    private PlantVoxelShapes() {
    }
}
