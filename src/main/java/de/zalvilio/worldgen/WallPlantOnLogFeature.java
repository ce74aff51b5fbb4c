/*
 * Places wall plants the same scattered way as WallPlantFeature, but only blocks in the logs tag
 * count as supports, so solid non-log blocks are rejected.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class WallPlantOnLogFeature extends WallPlantFeature {
    public WallPlantOnLogFeature(Codec<WallPlantFeatureConfig> codec) {
        super(codec);
    }

    @Override
    protected boolean isSupportValid(BlockState support) {
        return support.is(BlockTags.LOGS);
    }
}
