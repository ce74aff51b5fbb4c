/*
 * A sapling that grows by placing the UMBRELLA_TREE world-gen feature. The superclass gets a check
 * that the floor is jungle moss, the nylium-like test from BetterEndFeatureSupport, a supplier of
 * the jungle moss state, and a grower callback.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class UmbrellaTreeSaplingBlock extends FeatureTreeSaplingBlock {
    public UmbrellaTreeSaplingBlock(BlockBehaviour.Properties props) {
        super(
                props,
                floor -> floor.is(ModBlocks.JUNGLE_MOSS),
                BetterEndFeatureSupport::isNyliumLike,
                () -> ModBlocks.JUNGLE_MOSS.defaultBlockState(),
                (level, pos, state, random) -> ModWorldgen.UMBRELLA_TREE.place(
                        NoneFeatureConfiguration.INSTANCE,
                        level,
                        level.getChunkSource().getGenerator(),
                        random,
                        pos
                )
        );
    }
}
