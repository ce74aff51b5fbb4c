/*
 * Sapling that grows a dragon tree by placing the DRAGON_TREE feature with no configuration at its
 * position.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class DragonTreeSaplingBlock extends FeatureTreeSaplingBlock {
    public DragonTreeSaplingBlock(BlockBehaviour.Properties properties) {
        // Passes a shadow-grass floor check, the nylium-like test, a shadow-grass state supplier
        // and a placer that uses the level's chunk generator; FeatureTreeSaplingBlock decides how
        // each is used.
        super(properties,
            floor -> floor.is(ModBlocks.SHADOW_GRASS),
            BetterEndFeatureSupport::isNyliumLike,
            () -> ModBlocks.SHADOW_GRASS.defaultBlockState(),
            (level, pos, state, random) -> ModWorldgen.DRAGON_TREE.place(
                    NoneFeatureConfiguration.INSTANCE,
                    level,
                    level.getChunkSource().getGenerator(),
                    random,
                    pos
            ));
    }
}
