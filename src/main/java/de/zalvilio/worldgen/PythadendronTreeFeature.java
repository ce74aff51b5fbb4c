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
 * A Pythadendron: a bark trunk on chorus nylium or other nylium-like ground that forks at the top
 * into two bark branches, each ending in a leaf cluster, with a third cluster over the trunk.
 */
public class PythadendronTreeFeature extends Feature<NoneFeatureConfiguration> {
    public PythadendronTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // The ground test is the sapling's feature floor.
        if (!BetterEndFeatureSupport.isNyliumLike(level.getBlockState(origin.below()))) {
            return false;
        }
        int height = Mth.nextInt(random, 7, 11);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        BlockState log = ModBlocks.PYTHADENDRON_LOG.defaultBlockState();
        BlockState bark = ModBlocks.PYTHADENDRON_BARK.defaultBlockState();
        BlockState leaves = ModBlocks.PYTHADENDRON_LEAVES.defaultBlockState();
        TreeFeatureSupport.placeTrunk(level, origin, height, log);

        BlockPos top = origin.above(height - 1);
        Direction fork = TreeFeatureSupport.randomHorizontal(random);
        // The two branches leave the top in opposite directions, each rising one block per step.
        for (Direction direction : new Direction[]{fork, fork.getOpposite()}) {
            BlockPos branch = top;
            int length = Mth.nextInt(random, 2, 3);
            for (int i = 0; i < length; i++) {
                branch = branch.relative(direction).above();
                TreeFeatureSupport.place(level, branch, bark);
            }
            TreeFeatureSupport.placeLeafBlob(level, random, branch, 2.5F, 2.0F, leaves);
        }
        TreeFeatureSupport.placeLeafBlob(level, random, top.above(), 2.0F, 2.0F, leaves);
        return true;
    }
}
