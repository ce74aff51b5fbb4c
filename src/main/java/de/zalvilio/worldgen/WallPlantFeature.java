/*
 * Scatters wall-attached plants through a cube of positions around a random height in the origin's
 * column, placing each plant against a neighbouring support block. place picks the pivot height,
 * samples about a quarter of the cube cells, and for each usable cell tries the four horizontal
 * directions in a random cyclic order. For each direction it asks getPlacementState for an
 * oriented state and isSupportValid about the block behind the cell. Both helpers are protected,
 * so subclasses can change the support rule or the orientation.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class WallPlantFeature extends Feature<WallPlantFeatureConfig> {
    /**
     * The index arithmetic below steps through this array cyclically, and the forward `& 3` wrap
     * relies on it holding exactly four entries.
     */
    private static final Direction[] HORIZONTAL = { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST };

    public WallPlantFeature(Codec<WallPlantFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<WallPlantFeatureConfig> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos center = context.origin();

        // The surface height of the origin column is the upper bound for the pivot, though the
        // cube can still reach radius blocks above it.
        int maxY = level.getHeight(Heightmap.Types.WORLD_SURFACE, center.getX(), center.getZ());

        // The floor is at least 8 and at least 8 above the world bottom; if the surface is not
        // above that floor, nothing is placed.
        int minY = Math.max(level.getMinY() + 8, 8);
        if (maxY <= minY) {
            return false;
        }

        // Random height between minY and the surface around which the cube of attempts is centered
        int pivotY = minY + random.nextInt(Math.max(1, maxY - minY));
        boolean placedAny = false;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // A negative radius leaves these loops empty and the result false, and radius 0 tests only
        // the pivot cell. Each cell passes the 1-in-4 roll independently, so radius 2 gives 125
        // cells and about 31 attempts.
        for (int dx = -context.config().radius(); dx <= context.config().radius(); dx++) {
            for (int dy = -context.config().radius(); dy <= context.config().radius(); dy++) {
                for (int dz = -context.config().radius(); dz <= context.config().radius(); dz++) {
                    if (random.nextInt(4) != 0) {
                        continue;
                    }

                    mutable.set(center.getX() + dx, pivotY + dy, center.getZ() + dz);
                    if (level.isOutsideBuildHeight(mutable.getY()) || !level.ensureCanWrite(mutable)) {
                        continue;
                    }

                    BlockState existing = level.getBlockState(mutable);
                    // Before any direction is tried, the cell must be replaceable, hold no fluid,
                    // and not be rejected by MegaLakePlacementGuard.
                    if (!existing.canBeReplaced() || !level.getFluidState(mutable).isEmpty()
                            || MegaLakePlacementGuard.blocksPlacement(level, mutable)) {
                        continue;
                    }

                    int startIndex = random.nextInt(HORIZONTAL.length);
                    boolean reverse = random.nextBoolean();
                    for (int i = 0; i < HORIZONTAL.length; i++) {
                        // Reverse walks start, start-1, ... wrapping with floorMod, while forward
                        // walks start, start+1, .... For start 1 that gives 1,0,3,2 or 1,2,3,0, so
                        // each direction is tried once.
                        int directionIndex = reverse ? Math.floorMod(startIndex - i, HORIZONTAL.length) : (startIndex + i) & 3;
                        Direction direction = HORIZONTAL[directionIndex];
                        // The state is requested per direction, so the provider is sampled again
                        // for every direction tried.
                        BlockState state = getPlacementState(level, context.config(), random, mutable, direction);
                        if (state == null) {
                            continue;
                        }

                        // The support is on the side opposite the facing, so the plant faces away
                        // from the block it hangs on.
                        BlockPos supportPos = mutable.relative(direction.getOpposite());
                        BlockState support = level.getBlockState(supportPos);
                        if (!isSupportValid(support)) {
                            continue;
                        }

                        if (!state.canSurvive(level, mutable)) {
                            continue;
                        }

                        level.setBlock(mutable, state, Block.UPDATE_CLIENTS);
                        placedAny = true;
                        // Each cell gets at most one plant: the first direction that passes every
                        // check wins.
                        break;
                    }
                }
            }
        }

        return placedAny;
    }

    protected boolean isSupportValid(BlockState support) {
        // This parses as (not air and solid) or a log, so a log counts even when it is not solid.
        return !support.isAir() && support.isSolid() || support.is(BlockTags.LOGS);
    }

    protected BlockState getPlacementState(WorldGenLevel level, WallPlantFeatureConfig config, RandomSource random, BlockPos pos,
            Direction direction) {
        // If the state has HORIZONTAL_FACING, that is set; otherwise FACING is set. A state with
        // neither is returned unrotated, and the direction is always horizontal, so both
        // properties accept it.
        BlockState state = config.getPlantState(level, random, pos);
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, direction);
        } else if (state.hasProperty(BlockStateProperties.FACING)) {
            state = state.setValue(BlockStateProperties.FACING, direction);
        }
        return state;
    }
}
