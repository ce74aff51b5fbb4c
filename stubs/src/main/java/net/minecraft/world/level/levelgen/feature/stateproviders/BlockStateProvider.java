// Stand-in for Minecraft's BlockStateProvider: gives the block state a feature places at a position.
// Its codec keeps a simple provider as the id of its block.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public static final Codec<BlockStateProvider> CODEC = Codec.of(
            provider -> String.valueOf(BuiltInRegistries.BLOCK.getKey(((SimpleStateProvider) provider).state().getBlock())),
            data -> simple(BuiltInRegistries.BLOCK.getValue(Identifier.parse((String) data))));

    public abstract BlockState getState(LevelReader level, RandomSource random, BlockPos pos);

    public static SimpleStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }

    public static SimpleStateProvider simple(BlockState state) {
        return new SimpleStateProvider(state);
    }
}
