/*
 * Configures FeatureTreeSaplingBlock for the Lucernia tree, built the same way as the Lacugrove
 * sapling but keyed to rutiscus.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class LucerniaSaplingBlock extends FeatureTreeSaplingBlock {
    public LucerniaSaplingBlock(BlockBehaviour.Properties settings) {
        // The first test accepts only rutiscus, and the supplier returns rutiscus's default state.
        // The growth callback places LUCERNIA with an empty configuration, the level's chunk
        // generator, and the given random source and position.
        super(
            settings,
            state -> state.is(ModBlocks.RUTISCUS),
            BetterEndFeatureSupport::isNyliumLike,
            () -> ModBlocks.RUTISCUS.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.LUCERNIA.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
