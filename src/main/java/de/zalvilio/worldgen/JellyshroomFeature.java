/*
 * Grows a jellyshroom. It first checks for end-stone-like ground under the origin and a free
 * column, then writes a log stem of 3 to 6 blocks and a one-block-thick shell of purple cap over
 * the stem's top. Every write goes through TreeFeatureSupport, so the stem and cap only fill
 * accessible, replaceable cells. The method returns true once the stem is started, even if parts
 * of the cap were blocked.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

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
 * A jellyshroom: a short log stem on end-stone-like ground under a hollow dome of purple jelly cap.
 */
public class JellyshroomFeature extends Feature<NoneFeatureConfiguration> {
    public JellyshroomFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!BetterEndFeatureSupport.isEndStoneLike(level.getBlockState(origin.below()))) {
            return false;
        }
        // hasRoom tests only the height cells the stem will fill; the space the cap takes above
        // and around it is not checked.
        int height = Mth.nextInt(random, 3, 6);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.JELLYSHROOM_LOG.defaultBlockState());
        BlockState cap = ModBlocks.JELLYSHROOM_CAP_PURPLE.defaultBlockState();
        BlockPos center = origin.above(height - 1);
        // The cap is centred on the top log, so its lowest ring sits level with it. For example,
        // radius 2.5 gives r = 3, and the shell keeps d in (1.3, 2.5]: (2,0,0) is kept and (1,0,0)
        // is not.
        float radius = Mth.nextFloat(random, 2.0F, 3.0F);
        int r = Mth.ceil(radius);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = 0; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    float d = Mth.sqrt(dx * dx + dy * dy + dz * dz);
                    // Only the shell of the upper half-sphere, one block thick.
                    if (d <= radius && d > radius - 1.2F) {
                        TreeFeatureSupport.place(level, center.offset(dx, dy, dz), cap);
                    }
                }
            }
        }
        return true;
    }
}
