/*
 * Grows a neon cactus at the placement origin, but only when the block beneath is end-stone dust
 * or end moss. The growth itself is handed to the cactus block's growPlant.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.NeonCactusPlantBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NeonCactusFeature extends Feature<NoneFeatureConfiguration> {
    public NeonCactusFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        WorldGenLevel level = context.level();
        BlockState ground = level.getBlockState(pos.below());
        // Any other ground, including air, returns false with nothing written.
        if (!ground.is(ModBlocks.ENDSTONE_DUST) && !ground.is(ModBlocks.END_MOSS)) {
            return false;
        }

        ((NeonCactusPlantBlock) ModBlocks.NEON_CACTUS).growPlant(level, pos, random);
        // True is reported whenever the ground check passes, whatever growPlant places.
        return true;
    }
}
