/*
 * Hangs a two-block silk moth nest beneath a leaf or log in the origin column. place scans
 * downward from the world-surface height and stops at the first position canGenerate accepts, so
 * at most one nest is placed per call. The upper block is written inactive and the lower one
 * active, and both share one random horizontal facing and fullness 0.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.SilkMothNestBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class SilkMothNestFeature extends Feature<NoneFeatureConfiguration> {
    public SilkMothNestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos center = context.origin();

        int maxY = level.getHeight(Heightmap.Types.WORLD_SURFACE, center.getX(), center.getZ());
        // The bound is at least 8 and the loop stops above it, so the lowest y checked is minY+1.
        int minY = Math.max(level.getMinY() + 8, 8);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(center.getX(), maxY, center.getZ());

        for (int y = maxY; y > minY; y--) {
            mutable.setY(y);
            if (canGenerate(level, mutable)) {
                Direction direction = net.minecraft.core.Direction.Plane.HORIZONTAL.getRandomDirection(random);
                // Flag 2 is Block.UPDATE_CLIENTS, which sends the change to clients without
                // neighbour updates.
                level.setBlock(mutable, ModBlocks.SILK_MOTH_NEST.defaultBlockState()
                        .setValue(SilkMothNestBlock.ACTIVE, false)
                        .setValue(SilkMothNestBlock.FACING, direction)
                        .setValue(SilkMothNestBlock.FULLNESS, 0), 2);
                level.setBlock(mutable.below(), ModBlocks.SILK_MOTH_NEST.defaultBlockState()
                        .setValue(SilkMothNestBlock.ACTIVE, true)
                        .setValue(SilkMothNestBlock.FACING, direction)
                        .setValue(SilkMothNestBlock.FULLNESS, 0), 2);
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts pos when the block above is a leaf or log (the vanilla tags or the tenanea blocks)
     * and pos itself is air or tenanea outer leaves. The block below must also be empty, because
     * the lower nest half goes there.
     */
    private static boolean canGenerate(WorldGenLevel level, BlockPos pos) {
        BlockPos supportPos = pos.above();
        BlockState support = level.getBlockState(supportPos);
        if (!(support.is(BlockTags.LEAVES) || support.is(BlockTags.LOGS) || support.is(ModBlocks.TENANEA_LEAVES) || support.is(ModBlocks.TENANEA_LOG) || support.is(ModBlocks.TENANEA_BARK))) {
            return false;
        }

        BlockState current = level.getBlockState(pos);
        return (current.isAir() || current.is(ModBlocks.TENANEA_OUTER_LEAVES)) && level.isEmptyBlock(pos.below());
    }
}
