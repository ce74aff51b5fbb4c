/*
 * Small moss that grows on end moss or jungle moss and, when bone-mealed, becomes the two-block
 * tall twisted umbrella moss. Bone meal is only accepted while the block above can be replaced and
 * holds no fluid, and success repeats that same check, so it never fails at random.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TwistedUmbrellaMossBlock extends TerrainSupportPlantBlock implements BonemealableBlock {
    public TwistedUmbrellaMossBlock(BlockBehaviour.Properties props) {
        super(props, ModBlocks.END_MOSS, ModBlocks.JUNGLE_MOSS);
    }

    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return level.getBlockState(pos.above()).canBeReplaced() && level.getFluidState(pos.above()).isEmpty();
    }

    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return this.isValidBonemealTarget(level, pos, state);
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // One rotation from 0 to 3 is drawn and set on both halves, so the top and bottom of the
        // tall moss face the same way.
        int rot = random.nextInt(4);
        BlockState bottom = ModBlocks.TWISTED_UMBRELLA_MOSS_TALL.defaultBlockState().setValue(TwistedUmbrellaMossTallBlock.TOP, false).setValue(TwistedUmbrellaMossTallBlock.ROTATION, rot);
        BlockState top = ModBlocks.TWISTED_UMBRELLA_MOSS_TALL.defaultBlockState().setValue(TwistedUmbrellaMossTallBlock.TOP, true).setValue(TwistedUmbrellaMossTallBlock.ROTATION, rot);
        // The bottom half replaces this moss in place. Both writes use only the client-update
        // flag, so no neighbour updates run between them.
        level.setBlock(pos, bottom, Block.UPDATE_CLIENTS);
        level.setBlock(pos.above(), top, Block.UPDATE_CLIENTS);
    }
}
