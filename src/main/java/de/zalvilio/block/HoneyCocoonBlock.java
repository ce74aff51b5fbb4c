/*
 * Declares a block that carries a block entity: each placed cocoon gets its own
 * HoneyCocoonBlockEntity through the EntityBlock hook, while all other behaviour comes from the
 * properties passed in.
 */
package de.zalvilio.block;

import de.zalvilio.block.blockentity.HoneyCocoonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A honey cocoon holding a honey cocoon block entity.
 */
public class HoneyCocoonBlock extends Block implements EntityBlock {
    public HoneyCocoonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A fresh entity for each position and state; nothing is shared between cocoons.
        return new HoneyCocoonBlockEntity(pos, state);
    }
}
