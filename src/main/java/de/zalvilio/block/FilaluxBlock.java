package de.zalvilio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Glowing filalux vine hanging under its lantern; it grows down like DenseVineBlock and
 * shares its SHAPE.
 */
public class FilaluxBlock extends DenseVineBlock {
    public FilaluxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
