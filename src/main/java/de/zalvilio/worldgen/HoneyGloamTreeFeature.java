package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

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
 * A honey-gloam tree: a gloam log trunk with a round crown of gloam leaves. Honey-gloam leaves hang
 * under part of the crown and some hanging gloam vines grow down from it. The small and tall
 * variants differ only in trunk height and crown size.
 */
public class HoneyGloamTreeFeature extends Feature<NoneFeatureConfiguration> {
    private final int minHeight;
    private final int maxHeight;
    private final float crownRadius;

    private HoneyGloamTreeFeature(Codec<NoneFeatureConfiguration> codec, int minHeight, int maxHeight, float crownRadius) {
        super(codec);
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.crownRadius = crownRadius;
    }

    public static Feature<NoneFeatureConfiguration> small(Codec<NoneFeatureConfiguration> codec) {
        return new HoneyGloamTreeFeature(codec, 4, 6, 2.2F);
    }

    public static Feature<NoneFeatureConfiguration> tall(Codec<NoneFeatureConfiguration> codec) {
        return new HoneyGloamTreeFeature(codec, 8, 11, 3.2F);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!BetterEndFeatureSupport.isNyliumLike(level.getBlockState(origin.below()))) {
            return false;
        }
        int height = Mth.nextInt(random, minHeight, maxHeight);
        if (!TreeFeatureSupport.hasRoom(level, origin, height)) {
            return false;
        }

        TreeFeatureSupport.placeTrunk(level, origin, height, ModBlocks.GLOAM_LOG.defaultBlockState());
        BlockPos top = origin.above(height - 1);
        List<BlockPos> crown = TreeFeatureSupport.placeLeafBlob(level, random, top.above(), crownRadius, crownRadius * 0.8F,
                ModBlocks.GLOAM_LEAVES.defaultBlockState());

        BlockState hangingLeaves = ModBlocks.HONEY_GLOAM_HANGING_LEAVES.defaultBlockState();
        BlockState vineBody = ModBlocks.HANGING_GLOAM_VINES_PLANT.defaultBlockState();
        BlockState vineHead = ModBlocks.HANGING_GLOAM_VINES.defaultBlockState();
        for (BlockPos leaf : crown) {
            BlockPos below = leaf.below();
            if (!level.getBlockState(below).isAir()) {
                continue;
            }
            // Under a crown leaf: one in three gets hanging leaves, one in six a vine of 2 to 4.
            int roll = random.nextInt(6);
            if (roll < 2) {
                TreeFeatureSupport.place(level, below, hangingLeaves);
            } else if (roll == 2) {
                TreeFeatureSupport.hangChain(level, below, Mth.nextInt(random, 2, 4), vineBody, vineBody, vineHead);
            }
        }
        return true;
    }
}
