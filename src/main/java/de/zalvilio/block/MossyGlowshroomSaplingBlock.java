/*
 * Mossy glowshroom sapling configured on FeatureTreeSaplingBlock, growing the MOSSY_GLOWSHROOM
 * feature.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MossyGlowshroomSaplingBlock extends FeatureTreeSaplingBlock {
    public MossyGlowshroomSaplingBlock(BlockBehaviour.Properties settings) {
        // Both block-state tests are the same End moss or End mycelium check, unlike the Lacugrove
        // and Lucernia saplings. The supplier yields End moss, and the callback places the feature
        // with an empty configuration and the level's chunk generator.
        super(
            settings,
            state -> state.is(ModBlocks.END_MOSS) || state.is(ModBlocks.END_MYCELIUM),
            state -> state.is(ModBlocks.END_MOSS) || state.is(ModBlocks.END_MYCELIUM),
            () -> ModBlocks.END_MOSS.defaultBlockState(),
            (level, position, state, random) -> ModWorldgen.MOSSY_GLOWSHROOM.place(
                NoneFeatureConfiguration.INSTANCE,
                level,
                level.getChunkSource().getGenerator(),
                random,
                position
            )
        );
    }
}
