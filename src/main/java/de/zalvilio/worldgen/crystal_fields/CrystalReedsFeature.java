/*
 * Grows a short, wandering stalk of stained glass panes on obsidian or amethyst ground at the
 * surface above the feature origin. place checks the top block with canPlaceOn, may swap that
 * block for crying obsidian or amethyst, then climbs upward. On each layer it sets a pane from
 * pickPane and may add a side branch, step the stalk sideways or turn its drift direction. It
 * returns true once at least one pane is placed.
 */
package de.zalvilio.worldgen.crystal_fields;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CrystalReedsFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState PURPLE_PANE = Blocks.STAINED_GLASS_PANE.purple().defaultBlockState();
    private static final BlockState MAGENTA_PANE = Blocks.STAINED_GLASS_PANE.magenta().defaultBlockState();

    public CrystalReedsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // The worldgen surface heightmap gives the first free Y, so subtracting 1 lands on the
        // topmost block.
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()) - 1;
        BlockPos base = new BlockPos(origin.getX(), surfaceY, origin.getZ());

        BlockState ground = level.getBlockState(base);
        if (!canPlaceOn(ground)) {
            return false;
        }
        if (!level.getBlockState(base.above()).isAir()) {
            return false;
        }

        // Here there is a 55% chance to replace the ground block, with a 70% chance of crying
        // obsidian; the stalk then starts one block higher either way.
        if (random.nextFloat() < 0.55F) {
            level.setBlock(base, random.nextFloat() < 0.7F
                ? Blocks.CRYING_OBSIDIAN.defaultBlockState()
                : Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);
            base = base.above();
            if (!level.getBlockState(base).isAir()) {
                return false;
            }
        } else {
            base = base.above();
        }

        // Mth.nextInt is inclusive, so the planned height is 3 to 8 layers.
        int height = Mth.nextInt(random, 3, 8);
        Direction horizontal = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos().set(base);
        boolean placedAny = false;

        for (int i = 0; i < height; i++) {
            // The stalk stops at the first occupied cell, so it can end shorter than the planned
            // height.
            if (!level.getBlockState(cursor).isAir()) {
                break;
            }
            level.setBlock(cursor, pickPane(random, i, height), Block.UPDATE_CLIENTS);
            placedAny = true;

            // Branches appear only on layers strictly between the bottom and top. They lie along
            // the current drift axis and never move the cursor.
            if (i > 0 && i < height - 1 && random.nextFloat() < 0.28F) {
                Direction branchDir = random.nextBoolean() ? horizontal : horizontal.getOpposite();
                BlockPos branchPos = cursor.relative(branchDir);
                if (level.getBlockState(branchPos).isAir()) {
                    level.setBlock(branchPos, pickPane(random, i, height), Block.UPDATE_CLIENTS);
                }
            }

            // From layer 2 on, the cursor may shift sideways before rising; if that cell is
            // occupied it steps back, so the stalk stays in place.
            if (i > 1 && random.nextFloat() < 0.34F) {
                cursor.move(horizontal);
                if (!level.getBlockState(cursor).isAir()) {
                    cursor.move(horizontal.getOpposite());
                }
            }

            if (i > 2 && random.nextFloat() < 0.18F) {
                horizontal = random.nextBoolean() ? horizontal.getClockWise() : horizontal.getCounterClockWise();
            }

            cursor.move(Direction.UP);
        }

        return placedAny;
    }

    private static BlockState pickPane(RandomSource random, int layer, int height) {
        // Here progress runs 0 to 1, and Math.max avoids dividing by zero. Example: height 5,
        // layer 3 gives 0.75, which is above 0.7, so the pane is always magenta.
        float progress = (float) layer / Math.max(1, height - 1);
        if (progress > 0.7F || random.nextFloat() < 0.22F) {
            return MAGENTA_PANE;
        }
        return PURPLE_PANE;
    }

    private static boolean canPlaceOn(BlockState state) {
        return state.is(Blocks.OBSIDIAN)
            || state.is(Blocks.CRYING_OBSIDIAN)
            || state.is(Blocks.AMETHYST_BLOCK)
            || state.is(Blocks.BUDDING_AMETHYST);
    }
}
