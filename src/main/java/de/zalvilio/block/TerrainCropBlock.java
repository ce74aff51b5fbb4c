/*
 * Grows a crop that stands on one ground block through the four AGE states, so the renderer and
 * loot table can tell growth stages apart. Random ticks and bone meal both stop once the crop
 * reaches age 3.
 */
package de.zalvilio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A crop that stands on one ground block. AGE counts 0 to 3: a random tick ages it with a 1 in 8 chance, bone meal by
 * one step. The crop is ripe at age 3; its loot table gives the harvest.
 */
public abstract class TerrainCropBlock extends TerrainSupportPlantBlock implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    private static final int MAX_AGE = 3;

    protected TerrainCropBlock(BlockBehaviour.Properties properties, Block ground) {
        super(properties, ground);
        // Newly placed crops start at age 0. AGE already exists at this point because the super
        // constructor has built the state definition.
        this.registerDefaultState(this.defaultBlockState().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, AGE would not be part of the state, and every setValue(AGE, ...) would
        // throw.
        builder.add(AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ripe crops drop out of random ticking entirely.
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each random tick has a 1 in 8 chance, so one stage takes about 8 random ticks on
        // average, and going from age 0 to 3 takes about 24.
        if (state.getValue(AGE) < MAX_AGE && random.nextInt(8) == 0) {
            // Flag 2 sends the change to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every bone meal applied to a valid target succeeds.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // The cap keeps the value within AGE_3's range. For example, age 3 would become 4, which
        // the property rejects.
        level.setBlock(pos, state.setValue(AGE, Math.min(state.getValue(AGE) + 1, MAX_AGE)), Block.UPDATE_CLIENTS);
    }
}
