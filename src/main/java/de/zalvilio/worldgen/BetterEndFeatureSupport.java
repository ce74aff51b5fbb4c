/*
 * Static block-state predicates that classify ground blocks for world-generation placement checks:
 * a nylium-like set (the vanilla nylium tag plus seven mod ground blocks), an end-stone-like
 * superset of it, the two soul soils, and a log-or-bark test.
 */
package de.zalvilio.worldgen;

import de.zalvilio.util.ModBlocks;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BetterEndFeatureSupport {
    private BetterEndFeatureSupport() {
    }

    public static boolean isNyliumLike(BlockState state) {
        return state.is(BlockTags.NYLIUM)
                || state.is(ModBlocks.END_MOSS)
                || state.is(ModBlocks.END_MYCELIUM)
                || state.is(ModBlocks.JUNGLE_MOSS)
                || state.is(ModBlocks.RUTISCUS)
                || state.is(ModBlocks.PINK_MOSS)
                || state.is(ModBlocks.CHORUS_NYLIUM)
                || state.is(ModBlocks.SHADOW_GRASS);
    }

    /**
     * Starts from isNyliumLike, so every state passing that check also passes this one.
     */
    public static boolean isEndStoneLike(BlockState state) {
        return isNyliumLike(state)
                || state.is(Blocks.END_STONE)
                || state.is(ModBlocks.ENDSTONE_DUST)
                || state.is(ModBlocks.FLAVOLITE)
                || state.is(ModBlocks.VIOLECITE);
    }

    public static boolean isWitheringTreeSoil(BlockState state) {
        return state.is(Blocks.SOUL_SAND) || state.is(Blocks.SOUL_SOIL);
    }

    /**
     * Covers both blocks of a tree type in one check; the caller supplies the pair.
     */
    public static boolean isTreeLog(BlockState state, Block log, Block bark) {
        return state.is(log) || state.is(bark);
    }
}
