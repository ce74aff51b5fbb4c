package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.CavePumpkinBlock;
import de.zalvilio.block.CavePumpkinVineBlock;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CavePumpkinFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Column offsets are drawn from -6..6 on each axis, 13 values per axis.
     */
    private static final int SEARCH_RADIUS = 6;
    /**
     * The first column with a valid spot wins. After 16 failed columns the feature places nothing.
     */
    private static final int SEARCH_ATTEMPTS = 16;
    private static final int MIN_WORLD_MARGIN = 8;
    private static final int SURFACE_SCAN_MARGIN = 12;

    /**
     * Constructs the cave pumpkin feature.
     *
     * @param codec codec used for parsing the feature configuration from data
     */
    public CavePumpkinFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Attempts to place a cave pumpkin vine and, depending on its age, a pumpkin below it.
     *
     * Tries several random offsets around the origin to find a position with an End-stone-like block above
     * and replaceable, fluid-free blocks at the position and the one below it; when found, places a vine
     * (and a pumpkin when appropriate).
     *
     * @param context placement context containing the level, block origin, and RandomSource used for choosing coordinates and the vine age
     * @return `true` if a vine was placed at a valid location, `false` otherwise
     */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        RandomSource random = context.random();
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        for (int attempt = 0; attempt < SEARCH_ATTEMPTS; attempt++) {
            int x = origin.getX() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int z = origin.getZ() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            // Scanning starts 12 blocks above the column's surface so that spots under overhangs
            // are reachable. It is capped at getMaxY() - 2 so the ceiling check one block up stays
            // within range.
            int topY = Math.min(level.getMaxY() - 2, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) + SURFACE_SCAN_MARGIN);
            // Bottom is the higher of 32 below the origin or 8 above the world floor, which keeps
            // pos.below() inside the world.
            int bottomY = Math.max(level.getMinY() + MIN_WORLD_MARGIN, origin.getY() - 32);
            // This happens when the world ceiling or the surface lies below that floor, e.g. an
            // origin far above the terrain.
            if (bottomY > topY) {
                continue;
            }

            BlockPos placementPos = findPlacementPos(level, x, z, topY, bottomY);
            if (placementPos == null) {
                continue;
            }

            placePumpkin(level, placementPos, random);
            return true;
        }

        return false;
    }

    /**
     * Finds a suitable placement for a cave pumpkin feature between two vertical bounds at a specific XZ position.
     *
     * @param level the WorldGenLevel to query for blocks and fluids
     * @param x the world X coordinate
     * @param z the world Z coordinate
     * @param topY the highest Y coordinate (inclusive) to consider
     * @param bottomY the lowest Y coordinate (inclusive) to consider
     * @return the BlockPos (immutable) of a valid placement if found, `null` otherwise
     */
    private static BlockPos findPlacementPos(WorldGenLevel level, int x, int z, int topY, int bottomY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scanning runs top-down, so the highest qualifying ceiling in the column is chosen.
        for (int y = topY; y >= bottomY; y--) {
            cursor.set(x, y, z);
            if (canPlaceAt(level, cursor)) {
                // The cursor is reused, so an immutable copy has to be returned.
                return cursor.immutable();
            }
        }
        return null;
    }

    /**
     * Checks whether a Cave Pumpkin (vine or pumpkin) can be placed at the given position.
     *
     * The target position and the block at `pos.below()` must be free of fluids and be replaceable
     * (allowing vine/pumpkin placement), and there must be an End-stone-like block directly above.
     *
     * @param pos the world position to test for placement
     * @return `true` if the position and the block below are free of fluids and replaceable, and the block
     *         above is an End-stone-like block allowing the pumpkin to hang from the ceiling; `false` otherwise.
     */
    private static boolean canPlaceAt(WorldGenLevel level, BlockPos pos) {
        return BetterEndFeatureSupport.isEndStoneLike(level.getBlockState(pos.above()))
                && level.getBlockState(pos).canBeReplaced()
                && level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos.below()).canBeReplaced()
                && level.getFluidState(pos.below()).isEmpty();
    }

    /**
     * Place a cave pumpkin vine and, when appropriate, a cave pumpkin block at the given position.
     *
     * <p>Places a cave pumpkin seed vine at {@code pos} with a randomized growth age; if that age is greater than 1,
     * places a cave pumpkin block one block below {@code pos} with the block's "small" state set to {@code age < 3}.</p>
     *
     * @param pos    the position where the vine will be placed and, if applicable, the pumpkin placed one block below
     * @param random the RNG used to select the vine age; placement behavior depends on that value
     */
    private static void placePumpkin(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // Age is 0..3. Ages 0 and 1 give a vine alone, age 2 adds a small pumpkin and age 3 adds a
        // full-size one.
        int age = random.nextInt(4);
        level.setBlock(
                pos,
                ModBlocks.CAVE_PUMPKIN_SEED.defaultBlockState().setValue(CavePumpkinVineBlock.AGE, age),
                Block.UPDATE_CLIENTS
        );
        // canPlaceAt already required the block below to be replaceable and fluid-free, so the
        // pumpkin slot needs no further check.
        if (age > 1) {
            level.setBlock(
                    pos.below(),
                    ModBlocks.CAVE_PUMPKIN.defaultBlockState().setValue(CavePumpkinBlock.SMALL, age < 3),
                    Block.UPDATE_CLIENTS
            );
        }
    }
}
