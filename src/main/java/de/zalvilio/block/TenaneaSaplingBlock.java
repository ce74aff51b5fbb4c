package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class TenaneaSaplingBlock extends FeatureTreeSaplingBlock {
    public TenaneaSaplingBlock(BlockBehaviour.Properties properties) {
        // Only pink moss, the blossoming spires ground, passes the first check. Growth places
        // the tenanea feature with the level's own chunk generator.
        super(
            properties,
            state -> state.is(ModBlocks.PINK_MOSS),
            BetterEndFeatureSupport::isNyliumLike,
            () -> ModBlocks.PINK_MOSS.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.TENANEA.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
