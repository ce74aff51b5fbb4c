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
 * A lacugrove: a lakeside tree on end moss or other nylium-like ground. Bark roots reach out from
 * the base of its log trunk down to the ground, and a round leaf crown sits on top.
 */
public class LacugroveFeature extends Feature<NoneFeatureConfiguration> {
    public LacugroveFeature(Codec<NoneFeatureConfiguration> codec) {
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

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.LACUGROVE_LOG.defaultBlockState());
        BlockState bark = ModBlocks.LACUGROVE_BARK.defaultBlockState();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // A root leaves the trunk one block up and runs down to at most 3 below the base.
            BlockPos root = origin.above().relative(direction);
            for (int i = 0; i < 5 && TreeFeatureSupport.place(level, root, bark); i++) {
                root = root.below();
            }
        }
        float radius = Mth.nextFloat(random, 2.5F, 3.5F);
        TreeFeatureSupport.placeLeafBlob(level, random, origin.above(height), radius, radius * 0.75F,
                ModBlocks.LACUGROVE_LEAVES.defaultBlockState());
        return true;
    }
}
