/*
 * Couples a RunedFlavoliteBlock, constructed with true, to a block entity that holds its runtime
 * state. The block creates that entity, hands it the server ticker, tells it when a player placed
 * the block and reads its redstone signal for every side. Client levels get no ticker, so all
 * ticking logic runs on the server.
 */
package de.zalvilio.block;

import de.zalvilio.block.blockentity.EternalRunedFlavoliteBlockEntity;
import de.zalvilio.util.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Runed flavolite of the Eternal City. Its block entity ticks on the server, outputs the redstone
 * signal read here and sets ACTIVE; a block placed by a player never summons.
 */
public class EternalRunedFlavoliteBlock extends RunedFlavoliteBlock implements EntityBlock {
    public EternalRunedFlavoliteBlock(BlockBehaviour.Properties properties) {
        super(properties, true);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each block position gets its own entity, created with the same position and state.
        return new EternalRunedFlavoliteBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks, and only this block's own block entity type.
        if (level.isClientSide() || type != ModBlockEntities.ETERNAL_RUNED_FLAVOLITE) {
            // Returning null attaches no ticker for this level and type.
            return null;
        }
        BlockEntityTicker<EternalRunedFlavoliteBlockEntity> ticker = EternalRunedFlavoliteBlockEntity::serverTick;
        // The cast is unchecked, but the type comparison above ensures T is the flavolite entity
        // type.
        return (BlockEntityTicker<T>) ticker;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The inherited placement behaviour runs first, before the entity is marked.
        super.setPlacedBy(level, pos, state, placer, stack);
        // The mark is set on the server only, where the entity ticks; a null placer or a
        // non-player placer fails instanceof and leaves the entity unmarked.
        if (!level.isClientSide() && placer instanceof Player
                && level.getBlockEntity(pos) instanceof EternalRunedFlavoliteBlockEntity blockEntity) {
            blockEntity.markPlayerPlaced();
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Without this, redstone would never ask getSignal and the entity's signal would be
        // ignored.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every direction gets the same strength; when no matching entity is at pos, the signal is
        // 0.
        return level.getBlockEntity(pos) instanceof EternalRunedFlavoliteBlockEntity blockEntity ? blockEntity.getRedstoneSignal() : 0;
    }
}
