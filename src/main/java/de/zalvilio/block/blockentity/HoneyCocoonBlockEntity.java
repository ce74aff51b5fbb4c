package de.zalvilio.block.blockentity;

import de.zalvilio.util.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a honey cocoon; it keeps no state of its own.
 */
public class HoneyCocoonBlockEntity extends BlockEntity {
    public HoneyCocoonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HONEY_COCOON, pos, state);
    }
}
