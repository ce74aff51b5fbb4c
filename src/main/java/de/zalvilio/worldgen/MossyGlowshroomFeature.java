package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.FurBlock;
import de.zalvilio.block.MossyGlowshroomCapBlock;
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
 * A mossy glowshroom: a giant mushroom on end moss or end mycelium. Its size is drawn between
 * minSize and maxSize; the stem takes stemPart of it, and the domed cap's radius is a quarter of it
 * times capScale. Hymenophore lines the underside of the cap and fur hangs from its rim.
 */
public class MossyGlowshroomFeature extends Feature<NoneFeatureConfiguration> {
    private final float minSize;
    private final float maxSize;
    private final float capScale;
    private final float stemPart;

    public MossyGlowshroomFeature(Codec<NoneFeatureConfiguration> codec, float minSize, float maxSize, float capScale, float stemPart) {
        super(codec);
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.capScale = capScale;
        this.stemPart = stemPart;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        BlockState ground = level.getBlockState(origin.below());
        if (!ground.is(ModBlocks.END_MOSS) && !ground.is(ModBlocks.END_MYCELIUM)) {
            return false;
        }
        float size = Mth.nextFloat(random, minSize, maxSize);
        // Size 10 gives a stem of 6 and a cap radius of 2.5; size 25 a stem of 14 and radius 6.25.
        int stemHeight = Math.max(3, Mth.ceil(size * stemPart));
        float capRadius = Math.max(2.0F, size * 0.25F * capScale);
        if (!TreeFeatureSupport.hasRoom(level, origin, stemHeight + 1)) {
            return false;
        }

        TreeFeatureSupport.placeTrunk(level, origin, stemHeight, ModBlocks.MOSSY_GLOWSHROOM_LOG.defaultBlockState());
        BlockPos capBase = origin.above(stemHeight);
        BlockState cap = ModBlocks.MOSSY_GLOWSHROOM_CAP.defaultBlockState();
        BlockState hymenophore = ModBlocks.MOSSY_GLOWSHROOM_HYMENOPHORE.defaultBlockState();
        BlockState fur = ModBlocks.MOSSY_GLOWSHROOM_FUR.defaultBlockState().setValue(FurBlock.FACING, Direction.DOWN);
        int r = Mth.ceil(capRadius);
        float capHeight = Math.max(1.5F, capRadius * 0.5F);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                float horizontal = (dx * dx + dz * dz) / (capRadius * capRadius);
                if (horizontal > 1.0F) {
                    continue;
                }
                // The dome's top at this column: full height in the middle, none at the rim.
                int top = Mth.floor(capHeight * Mth.sqrt(1.0F - horizontal));
                for (int dy = 0; dy <= top; dy++) {
                    // The lowest layer of the cap is its transition to the underside.
                    TreeFeatureSupport.place(level, capBase.offset(dx, dy, dz), cap.setValue(MossyGlowshroomCapBlock.TRANSITION, dy == 0));
                }
                BlockPos under = capBase.offset(dx, -1, dz);
                if (horizontal > 0.6F) {
                    TreeFeatureSupport.place(level, under, fur);
                } else if (dx != 0 || dz != 0) {
                    TreeFeatureSupport.place(level, under, hymenophore);
                }
            }
        }
        return true;
    }
}
