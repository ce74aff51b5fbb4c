/*
 * The drained form of the umbrella tree cluster, which on random ticks can grow back into a full
 * cluster. Only blocks flagged NATURAL regrow. The cluster they become is flagged NATURAL again,
 * so natural clusters can be drained and refilled over and over, while placed ones stay empty.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class UmbrellaTreeClusterEmptyBlock extends Block {
    public static final BooleanProperty NATURAL = BooleanProperty.create("natural");

    public UmbrellaTreeClusterEmptyBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.defaultBlockState().setValue(NATURAL, false));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NATURAL);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Non-natural blocks never refill. Natural ones refill on about 1 in 16 random ticks, when
        // nextInt(16) gives 0.
        if (!state.getValue(NATURAL) || random.nextInt(16) != 0) {
            return;
        }

        level.setBlock(pos, ModBlocks.UMBRELLA_TREE_CLUSTER.defaultBlockState().setValue(UmbrellaTreeClusterBlock.NATURAL, true), Block.UPDATE_ALL);
    }
}
