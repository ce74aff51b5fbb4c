package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.LumecornBlock.LumecornShape;
import de.zalvilio.block.LumecornBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A lumecorn: one column on end moss or end stone, a thick or thin base, a stalk, and a glowing
 * head of three light segments topped by the light tip.
 */
public class LumecornFeature extends Feature<NoneFeatureConfiguration> {
    public LumecornFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        BlockState lumecorn = ModBlocks.LUMECORN.defaultBlockState();
        // The base shapes need end moss or end stone below, as LumecornBlock.canSurvive says.
        if (!lumecorn.setValue(LumecornBlock.SHAPE, LumecornShape.BOTTOM_BIG).canSurvive(level, origin)) {
            return false;
        }
        int height = Mth.nextInt(random, 5, 9);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        // Base, stalk up to 4 blocks below the top, then LIGHT_BOTTOM, LIGHT_MIDDLE,
        // LIGHT_TOP_MIDDLE and LIGHT_TOP.
        for (int i = 0; i < height; i++) {
            LumecornShape shape;
            if (i == 0) {
                shape = height > 6 ? LumecornShape.BOTTOM_BIG : LumecornShape.BOTTOM_SMALL;
            } else if (i == height - 1) {
                shape = LumecornShape.LIGHT_TOP;
            } else if (i == height - 2) {
                shape = LumecornShape.LIGHT_TOP_MIDDLE;
            } else if (i == height - 3) {
                shape = LumecornShape.LIGHT_MIDDLE;
            } else if (i == height - 4) {
                shape = LumecornShape.LIGHT_BOTTOM;
            } else {
                shape = LumecornShape.MIDDLE;
            }
            TreeFeatureSupport.place(level, origin.above(i), lumecorn.setValue(LumecornBlock.SHAPE, shape));
        }
        return true;
    }
}
