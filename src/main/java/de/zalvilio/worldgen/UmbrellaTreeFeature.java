/*
 * Grows one tree at the origin, but only when the block below passes the nylium-like test and a
 * trunk of 6 to 9 blocks fits; otherwise it places nothing and returns false. After the trunk, a
 * membrane disc is laid around its top, and clusters hang under part of the rim.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.UmbrellaTreeClusterBlock;
import de.zalvilio.block.UmbrellaTreeMembraneBlock;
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
 * An umbrella tree: a log stem on jungle moss or other nylium-like ground under a domed membrane
 * umbrella, coloured from its centre to its rim, with fruit clusters hanging under the rim.
 */
public class UmbrellaTreeFeature extends Feature<NoneFeatureConfiguration> {
    public UmbrellaTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!BetterEndFeatureSupport.isNyliumLike(level.getBlockState(origin.below()))) {
            return false;
        }
        int height = Mth.nextInt(random, 6, 9);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.UMBRELLA_TREE_LOG.defaultBlockState());
        // Top trunk block: with height 7 the trunk ends at origin.above(6), and the disc is
        // centred on that level.
        BlockPos top = origin.above(height - 1);
        BlockState membrane = ModBlocks.UMBRELLA_TREE_MEMBRANE.defaultBlockState();
        BlockState cluster = ModBlocks.UMBRELLA_TREE_CLUSTER.defaultBlockState().setValue(UmbrellaTreeClusterBlock.NATURAL, true);
        float radius = Mth.nextFloat(random, 3.0F, 4.5F);
        int r = Mth.ceil(radius);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // The distance is divided by the float radius, so 1.0 is the rim, and r only
                // bounds the square that is scanned. For radius 3.2, dx=3, dz=1 gives about 0.99
                // and is kept; dx=3, dz=2 gives about 1.13 and is skipped.
                float distance = Mth.sqrt(dx * dx + dz * dz) / radius;
                if (distance > 1.0F) {
                    continue;
                }
                // The umbrella droops: the centre is one block higher than the rim.
                BlockPos pos = top.offset(dx, distance < 0.5F ? 1 : 0, dz);
                // The colour is floor(distance*8), so distance 0.74 gives 5; the min keeps a cell
                // exactly on the rim at 7 instead of 8.
                int color = Math.min(7, Mth.floor(distance * 8.0F));
                TreeFeatureSupport.place(level, pos, membrane.setValue(UmbrellaTreeMembraneBlock.COLOR, color));
                // Clusters hang only in the outer quarter, in about one cell in three.
                if (distance > 0.75F && random.nextInt(3) == 0) {
                    TreeFeatureSupport.place(level, pos.below(), cluster);
                }
            }
        }
        return true;
    }
}
