package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PythadendronSaplingBlock extends FeatureTreeSaplingBlock {
    public PythadendronSaplingBlock(BlockBehaviour.Properties properties) {
        // Only chorus nylium, the chorus forest ground, passes the first check. Growth places
        // the pythadendron tree with the level's own chunk generator.
        super(
            properties,
            state -> state.is(ModBlocks.CHORUS_NYLIUM),
            BetterEndFeatureSupport::isNyliumLike,
            () -> ModBlocks.CHORUS_NYLIUM.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.PYTHADENDRON_TREE.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
