package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.HangingTriplePlantBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.util.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A Tenanea: a log trunk on pink moss or other nylium-like ground with a flattened dome of Tenanea
 * leaves, outer leaves on its air faces and flower columns hanging under it, as on the Tenanea bush.
 */
public class TenaneaTreeFeature extends Feature<NoneFeatureConfiguration> {
    public TenaneaTreeFeature(Codec<NoneFeatureConfiguration> codec) {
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

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.TENANEA_LOG.defaultBlockState());
        float radius = Mth.nextFloat(random, 2.5F, 3.5F);
        List<BlockPos> leaves = TreeFeatureSupport.placeLeafBlob(level, random, origin.above(height - 1), radius, radius * 0.75F,
                ModBlocks.TENANEA_LEAVES.defaultBlockState());

        BlockState flowers = ModBlocks.TENANEA_FLOWERS.defaultBlockState();
        // Flowers first, so the outer leaves do not take the space under the crown.
        for (BlockPos leaf : leaves) {
            if (random.nextInt(6) == 0 && level.getBlockState(leaf.below()).isAir()) {
                TreeFeatureSupport.hangChain(level, leaf.below(), Mth.nextInt(random, 3, 5),
                        flowers.setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.TOP),
                        flowers.setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.MIDDLE),
                        flowers.setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.BOTTOM));
            }
        }
        TreeFeatureSupport.placeOuterLeaves(level, leaves, ModBlocks.TENANEA_OUTER_LEAVES.defaultBlockState());
        return true;
    }
}
