package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Lumecorn seed. It grows like a sapling: on end moss or end stone, the grounds LumecornBlock
 * stands on, it turns into a lumecorn stalk placed by the lumecorn feature.
 */
public class LumecornSeedBlock extends FeatureTreeSaplingBlock {
    public LumecornSeedBlock(BlockBehaviour.Properties properties) {
        super(
            properties,
            state -> state.is(ModBlocks.END_MOSS) || state.is(Blocks.END_STONE),
            state -> state.is(ModBlocks.END_MOSS) || state.is(Blocks.END_STONE),
            () -> ModBlocks.END_MOSS.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.LUMECORN.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
