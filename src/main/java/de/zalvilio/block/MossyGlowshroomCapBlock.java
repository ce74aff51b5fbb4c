/*
 * Glowshroom cap block with a TRANSITION flag that records, when the block is placed, whether it
 * sits on mossy glowshroom log or bark. Nothing here recomputes the flag after neighbours change.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MossyGlowshroomCapBlock extends Block {
    public static final BooleanProperty TRANSITION = BooleanProperty.create("transition");

    public MossyGlowshroomCapBlock(BlockBehaviour.Properties settings) {
        // The wood sound replaces whatever sound the passed properties carried.
        super(settings.sound(SoundType.WOOD));
        // Defaults to false, matching a cap with no glowshroom wood beneath it.
        this.registerDefaultState(this.defaultBlockState().setValue(TRANSITION, false));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Looks one block below the clicked position. A cap placed on a log or bark gets
        // TRANSITION true, and any other support gives false.
        return this.defaultBlockState()
            .setValue(TRANSITION, isMossyGlowshroomWood(context.getLevel().getBlockState(context.getClickedPos().below())));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TRANSITION);
    }

    private static boolean isMossyGlowshroomWood(BlockState state) {
        return state.is(ModBlocks.MOSSY_GLOWSHROOM_LOG) || state.is(ModBlocks.MOSSY_GLOWSHROOM_BARK);
    }
}
