/*
 * Defines the Lacugrove sapling entirely by configuring FeatureTreeSaplingBlock with two
 * block-state tests, a supplier of the default End moss state, and a growth callback that places
 * the LACUGROVE feature.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class LacugroveSaplingBlock extends FeatureTreeSaplingBlock {
    public LacugroveSaplingBlock(BlockBehaviour.Properties settings) {
        // The first test accepts End moss or endstone dust. The callback passes the empty feature
        // configuration, the level's own chunk generator, and the random source and position it
        // receives.
        super(
            settings,
            state -> state.is(ModBlocks.END_MOSS) || state.is(ModBlocks.ENDSTONE_DUST),
            BetterEndFeatureSupport::isNyliumLike,
            () -> ModBlocks.END_MOSS.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.LACUGROVE.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
