/*
 * Scatters one fixed block state near the origin in one of two modes chosen at construction.
 * Surface mode makes a fixed number of tries on random columns in a square and places on the
 * heightmap surface. Each try must pass checks for writability, the cluster guard, replaceability,
 * dry land and survival. Underwater mode finds the lowest fluid at or above y=0 in the origin
 * column, which must be a water block, then places into water columns spread over a random disk
 * and keeps about one in chance of them. Both modes return true when at least one block was
 * written.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

public class ScatterStateFeature extends Feature<NoneFeatureConfiguration> {
    private final BlockState state;
    private final int radius;
    private final int attempts;
    private final Heightmap.Types heightmap;
    private final boolean underwaterOnly;
    /**
     * Only the underwater mode reads this: about one in chance of the valid spots is kept.
     */
    private final int chance;

    /**
     * Surface-mode shortcut with underwaterOnly false and chance 1.
     */
    public ScatterStateFeature(Codec<NoneFeatureConfiguration> codec, BlockState state, int radius, int attempts, Heightmap.Types heightmap) {
        this(codec, state, radius, attempts, heightmap, false, 1);
    }

    public ScatterStateFeature(Codec<NoneFeatureConfiguration> codec, BlockState state, int radius, int attempts, Heightmap.Types heightmap, boolean underwaterOnly, int chance) {
        super(codec);
        this.state = state;
        this.radius = radius;
        this.attempts = attempts;
        this.heightmap = heightmap;
        this.underwaterOnly = underwaterOnly;
        // Values below 1 become 1, which turns the chance filter off.
        this.chance = Math.max(1, chance);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        if (underwaterOnly) {
            return placeUnderwater(level, context.random(), origin);
        }

        boolean placedAny = false;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int i = 0; i < attempts; i++) {
            // x and z are uniform over origin ± radius, a square with sides of 2*radius+1 blocks.
            int x = origin.getX() + context.random().nextInt(radius * 2 + 1) - radius;
            int z = origin.getZ() + context.random().nextInt(radius * 2 + 1) - radius;
            int y = level.getHeight(heightmap, x, z);
            mutable.set(x, y, z);

            BlockState placeState = state;
            // Waterlogging follows whatever fluid is already at the spot, so the same state fits
            // dry and wet surfaces.
            if (placeState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                placeState = placeState.setValue(BlockStateProperties.WATERLOGGED, !level.getFluidState(mutable).isEmpty());
            }

            // The spot may hold fluid even if its block is not replaceable. The dry-land patch is
            // only required for the two moss states that requiresDryLandPatch names.
            if (level.ensureCanWrite(mutable)
                    && !PlantClusterPlacementGuard.blocksPlacement(level, mutable, placeState)
                    && (level.getBlockState(mutable).canBeReplaced() || !level.getFluidState(mutable).isEmpty())
                    && (!requiresDryLandPatch(placeState) || hasDryLandPatch(level, mutable))
                    && placeState.canSurvive(level, mutable)) {
                level.setBlock(mutable, placeState, Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * With radius 4, scatterRadius is drawn from [2, 4); if it comes out as 3, the count is
     * floor(9 × [1.5, 3)), which is 13 to 26 tries. Each try picks a point spread evenly over the
     * disk and searches that column for water from five blocks below the center's y.
     */
    private boolean placeUnderwater(WorldGenLevel level, RandomSource random, BlockPos origin) {
        BlockPos center = findFirstWater(level, origin.getX(), origin.getZ(), 0);
        // findFirstWater accepts any fluid, so the center is checked for an actual water block.
        if (center == null || !level.getBlockState(center).is(Blocks.WATER)) {
            return false;
        }

        float scatterRadius = randomRange(random, radius * 0.5F, radius);
        int count = Mth.floor(scatterRadius * scatterRadius * randomRange(random, 1.5F, 3.0F));
        boolean placedAny = false;

        for (int i = 0; i < count; i++) {
            float pr = scatterRadius * Mth.sqrt(random.nextFloat());
            float theta = random.nextFloat() * (float) Math.PI * 2.0F;

            int x = Mth.floor(center.getX() + pr * Mth.cos(theta));
            int z = Mth.floor(center.getZ() + pr * Mth.sin(theta));
            BlockPos pos = findFirstWater(level, x, z, center.getY() - 5);
            if (pos == null || !level.getBlockState(pos).is(Blocks.WATER)) {
                continue;
            }
            // This runs after the water check, so the filter thins only valid spots.
            if (chance > 1 && random.nextInt(chance) != 0) {
                continue;
            }

            BlockState placeState = state;
            if (placeState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                // Always waterlogged here, since every accepted spot is a water block.
                placeState = placeState.setValue(BlockStateProperties.WATERLOGGED, true);
            }

            if (placeState.canSurvive(level, pos) && level.ensureCanWrite(pos)
                    && !PlantClusterPlacementGuard.blocksPlacement(level, pos, placeState)) {
                level.setBlock(pos, placeState, Block.UPDATE_CLIENTS);
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * Scans upward from max(-64, startY) until it finds a fluid or y reaches 128. It returns that
     * position, or null if the stopping point holds no fluid, so only the lowest fluid in the
     * column is found.
     */
    private static BlockPos findFirstWater(WorldGenLevel level, int x, int z, int startY) {
        int minY = Math.max(-64, startY);
        int maxY = 128;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(x, minY, z);

        while (mutable.getY() < maxY && level.getFluidState(mutable).isEmpty()) {
            mutable.move(0, 1, 0);
        }

        return level.getFluidState(mutable).isEmpty() ? null : mutable.immutable();
    }

    private static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static boolean requiresDryLandPatch(BlockState state) {
        return state.is(ModBlocks.CREEPING_MOSS) || state.is(ModBlocks.UMBRELLA_MOSS);
    }

    /**
     * The footprint must be fully dry: no water at the spot or at any of its four horizontal
     * neighbours. The block under the spot and under each neighbour must be END_MOSS or
     * JUNGLE_MOSS.
     */
    private static boolean hasDryLandPatch(WorldGenLevel level, BlockPos pos) {
        if (level.getFluidState(pos).getType() == Fluids.WATER || !isDryLand(level.getBlockState(pos.below()))) {
            return false;
        }

        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            if (level.getFluidState(side).getType() == Fluids.WATER) {
                return false;
            }
            if (!isDryLand(level.getBlockState(side.below()))) {
                return false;
            }
        }

        return true;
    }

    private static boolean isDryLand(BlockState state) {
        return state.is(ModBlocks.END_MOSS) || state.is(ModBlocks.JUNGLE_MOSS);
    }
}
