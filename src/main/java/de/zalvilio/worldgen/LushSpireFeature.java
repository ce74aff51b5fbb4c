/*
 * Supplies moss as the top-surface block state for a spire, does nothing extra to the top surface,
 * and widens the terrain test; all other spire behaviour comes from SpireFeature.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class LushSpireFeature extends SpireFeature {
    public LushSpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * The empty body means this variant adds nothing on top of the surface positions it is handed.
     */
    @Override
    protected void decorateTopSurface(FeaturePlaceContext<NoneFeatureConfiguration> context, List<BlockPos> topSurface) {
    }

    @Override
    protected BlockState getTopSurfaceState() {
        return Blocks.MOSS_BLOCK.defaultBlockState();
    }

    @Override
    protected boolean isTerrain(BlockState state) {
        // Moss counts as terrain, so this variant's own top-surface block passes the same test as
        // nylium and whatever the parent accepts.
        return state.is(Blocks.MOSS_BLOCK) || state.is(BlockTags.NYLIUM) || super.isTerrain(state);
    }
}
