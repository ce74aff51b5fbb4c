/*
 * A harvestable cluster block that a glass bottle empties into umbrella cluster juice, which turns
 * it into the empty cluster variant. Filling a bottle or breaking the block alerts umbrella
 * endermen on the server. The NATURAL flag is carried over to the empty variant, and that variant
 * only grows back when the flag is true.
 */
package de.zalvilio.block;

import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class UmbrellaTreeClusterBlock extends Block {
    /**
     * NATURAL defaults to false for placed blocks. It is copied into the empty variant so that its
     * regrowth rule can read it.
     */
    public static final BooleanProperty NATURAL = BooleanProperty.create("natural");

    public UmbrellaTreeClusterBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.defaultBlockState().setValue(NATURAL, false));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NATURAL);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Endermen are only alerted on the server. The client side still runs the normal destroy
        // logic through super.
        if (level instanceof ServerLevel serverLevel) {
            OverhauledEndermanEntity.alertUmbrellaEndermen(serverLevel, pos, player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item gives TRY_WITH_EMPTY_HAND, so the game goes on to the empty-hand
        // interaction instead of consuming the click.
        if (!stack.is(Items.GLASS_BOTTLE)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        if (!level.isClientSide()) {
            ItemStack juice = new ItemStack(ModItems.UMBRELLA_CLUSTER_JUICE);

            // Players with infinite materials keep their bottle but still get the juice.
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }

            // A single bottle shrinks to an empty stack, and the juice takes its hand slot. From a
            // stack of several, the juice goes to the inventory and is dropped at the player if
            // the inventory is full.
            if (stack.isEmpty()) {
                player.setItemInHand(hand, juice);
            } else if (!player.getInventory().add(juice)) {
                player.drop(juice, false);
            }

            // A null player makes the sound play for everyone nearby, including the user.
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            // The block turns into the empty cluster here, so a full cluster yields one juice per
            // fill.
            level.setBlock(pos, ModBlocks.UMBRELLA_TREE_CLUSTER_EMPTY.defaultBlockState().setValue(UmbrellaTreeClusterEmptyBlock.NATURAL, state.getValue(NATURAL)), Block.UPDATE_ALL);
            // The cast holds because this branch runs only when the level is not client-side.
            OverhauledEndermanEntity.alertUmbrellaEndermen((ServerLevel) level, pos, player);
        }

        // SUCCESS is returned on both sides, so the client swings the hand while the server does
        // the work.
        return InteractionResult.SUCCESS;
    }
}
