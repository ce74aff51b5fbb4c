package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A dragon tree: a tall trunk on shadow grass or other nylium-like ground, four short bark
 * branches at the top and a wide, flat leaf canopy over them.
 */
public class DragonTreeFeature extends Feature<NoneFeatureConfiguration> {
    public DragonTreeFeature(Codec<NoneFeatureConfiguration> codec) {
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
        int height = Mth.nextInt(random, 8, 12);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        BlockState log = ModBlocks.DRAGON_TREE_LOG.defaultBlockState();
        BlockState bark = ModBlocks.DRAGON_TREE_BARK.defaultBlockState();
        BlockState leaves = ModBlocks.DRAGON_TREE_LEAVES.defaultBlockState();
        TreeFeatureSupport.placeTrunk(level, origin, height, log);

        BlockPos top = origin.above(height - 1);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Each branch goes two blocks out, the second one step higher.
            TreeFeatureSupport.place(level, top.relative(direction), bark);
            TreeFeatureSupport.place(level, top.relative(direction, 2).above(), bark);
        }
        // The canopy is an ellipsoid much wider than tall, resting on the branch ends.
        float radius = Mth.nextFloat(random, 4.0F, 5.0F);
        TreeFeatureSupport.placeLeafBlob(level, random, top.above(2), radius, 1.5F, leaves);
        return true;
    }
}
