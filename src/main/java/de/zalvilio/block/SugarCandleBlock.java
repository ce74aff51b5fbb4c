/*
 * Candle block with one boolean state: an empty-hand use on a lit candle sets LIT to false and
 * plays the extinguish sound, while an unlit candle ignores the use. Nothing in this class sets
 * LIT to true.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A sugar candle that glows while LIT; like a candle, an empty hand puts a lit one out. LIT is
 * BlockStateProperties.LIT, shared with the super candle base.
 */
public class SugarCandleBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SugarCandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, net.minecraft.world.phys.BlockHitResult hit) {
        if (!state.getValue(LIT)) {
            // PASS reports the use as not handled, so an unlit candle reacts to nothing here.
            return InteractionResult.PASS;
        }
        level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
        // A null player excludes no one from hearing the sound, the user included.
        level.playSound(null, pos, SoundEvents.CANDLE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.0F);
        // SUCCESS marks the use as handled, which also swings the player's arm.
        return InteractionResult.SUCCESS;
    }
}
