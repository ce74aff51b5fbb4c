/*
 * Carves a lake into End-stone terrain during world generation, then tidies plants and logs around
 * it. place takes the top block of the origin column and rolls a radius of 10 to 20 and a depth
 * near half of it. It gives up if the edge heights differ too much, the box can't be written, or
 * lucernia log or bark sits near the centre. It then makes three passes over the area: a mask of
 * columns that already hold fluid, a noise-shaped bowl opened above the surface, and a warped
 * basin below it filled with water under the water level. cleanupLakeArtifacts and
 * scheduleBoundaryWaterTicks run last. Every write goes through canWrite, and all placements share
 * one static noise generator keyed by the world seed.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.mixin.WorldGenRegionAccessor;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.piece.OpenSimplexNoise;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.TallSeagrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class EndLakeFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Height above the water level that cleanupLakeArtifacts scans up to.
     */
    private static final int CLEARANCE_HEIGHT = 15;
    private static final int LEAF_CLEARANCE_HEIGHT = 5;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState END_STONE = Blocks.END_STONE.defaultBlockState();
    private static final BlockState ENDSTONE_DUST = ModBlocks.ENDSTONE_DUST.defaultBlockState();

    /**
     * Static, so shared by every instance; setSeed rebuilds it only when the world seed differs
     * from the stored one or none exists yet.
     */
    private static OpenSimplexNoise noise;
    private static long seed;

    public EndLakeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        RandomSource random = context.random();
        // The heightmap gives the first free y, and getPosOnSurfaceWG subtracts one, so origin is
        // the topmost block of the column, not the air above it.
        BlockPos origin = getPosOnSurfaceWG(context.level(), context.origin());

        WorldGenLevel world = context.level();
        setSeed(world.getSeed());

        // Worked example: radius 16.7 and a depth factor of 1.0 give depth 8.35, which makes dist
        // 16, dist2 25 and bottom 8.
        double radius = randomRange(random, 10D, 20D);
        double depth = (radius * 0.5D) * randomRange(random, 0.8D, 1.2D);

        int dist = floor(radius);
        int dist2 = floor(radius * 1.5D);
        int bottom = floor(depth);

        if (origin.getY() < 10) {
            return false;
        }

        // Tests the eight corners of a box two blocks wider than the carve area, from under the
        // basin to 24 above. Because the WorldGenRegion branch of canWrite is a range test per
        // axis, passing corners mean every block inside the box passes too.
        if (!canWriteBounds(world, origin.getX() - dist2 - 2, origin.getY() - bottom - 2, origin.getZ() - dist2 - 2, origin.getX() + dist2 + 2, origin.getY() + 24, origin.getZ() + dist2 + 2)) {
            return false;
        }

        int waterLevel = origin.getY();
        BlockPos extremitySample;

        // Each edge sample starts 10 above the rim point and descends up to 20 blocks to the first
        // solid, fluid-free block. A rim more than 5 blocks off the origin height aborts
        // placement. waterLevel ends at the lowest of origin and the four edges: for origin 60 and
        // edges 58, 62, 59 and 61 it is 58.
        extremitySample = getPosOnSurfaceRaycast(world, origin.north(dist).above(10), 20);
        if (Math.abs(origin.getY() - extremitySample.getY()) > 5) {
            return false;
        }
        waterLevel = Math.min(extremitySample.getY(), waterLevel);

        extremitySample = getPosOnSurfaceRaycast(world, origin.south(dist).above(10), 20);
        if (Math.abs(origin.getY() - extremitySample.getY()) > 5) {
            return false;
        }
        waterLevel = Math.min(extremitySample.getY(), waterLevel);

        extremitySample = getPosOnSurfaceRaycast(world, origin.east(dist).above(10), 20);
        if (Math.abs(origin.getY() - extremitySample.getY()) > 5) {
            return false;
        }
        waterLevel = Math.min(extremitySample.getY(), waterLevel);

        extremitySample = getPosOnSurfaceRaycast(world, origin.west(dist).above(10), 20);
        if (Math.abs(origin.getY() - extremitySample.getY()) > 5) {
            return false;
        }
        waterLevel = Math.min(extremitySample.getY(), waterLevel);

        // Rejects the site when log or bark stands within a small circle around the centre,
        // between just under the basin and 10 above the water.
        if (hasProtectedCoreWoodBlocks(world, origin, waterLevel, dist, bottom)) {
            return false;
        }

        int minX = origin.getX() - dist2;
        int maxX = origin.getX() + dist2;
        int minZ = origin.getZ() - dist2;
        int maxZ = origin.getZ() + dist2;
        // The mask covers one extra column on every side of the dist2 square, so marking the 3x3
        // neighbourhood of an edge column stays inside the array.
        int maskMinX = minX - 1;
        int maskMinZ = minZ - 1;
        // Marks columns (and their neighbours) that already hold fluid above the water level
        boolean[][] mask = new boolean[maxX - minX + 3][maxZ - minZ + 3];

        // First pass: for each writable column, look up to 20 blocks above the water level for
        // fluid. The first hit marks the column and its eight neighbours, and both carving passes
        // skip marked columns, so fluid already standing above the new surface is not undercut.
        for (int x = minX; x <= maxX; x++) {
            pos.setX(x);
            // In the WorldGenRegion branch writability depends only on chunk x here, so an
            // unwritable point at the origin row means the whole x slice is skipped.
            if (!canWrite(world, x, waterLevel, origin.getZ())) {
                continue;
            }

            int mx = x - maskMinX;
            for (int z = minZ; z <= maxZ; z++) {
                pos.setZ(z);

                if (!canWrite(world, x, waterLevel, z)) {
                    continue;
                }

                int mz = z - maskMinZ;
                if (mask[mx][mz]) continue;

                for (int y = waterLevel + 1; y <= waterLevel + 20; y++) {
                    pos.setY(y);
                    FluidState fluid = world.getFluidState(pos);

                    if (!fluid.isEmpty()) {
                        for (int i = -1; i < 2; i++) {
                            int px = mx + i;
                            for (int j = -1; j < 2; j++) {
                                mask[px][mz + j] = true;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Second pass opens a bowl from the surface upward, using the same mask and writability
        // checks.
        for (int x = minX; x <= maxX; x++) {
            pos.setX(x);
            if (!canWrite(world, x, waterLevel, origin.getZ())) {
                continue;
            }

            int x2 = x - origin.getX();
            x2 *= x2;
            int mx = x - maskMinX;

            for (int z = minZ; z <= maxZ; z++) {
                pos.setZ(z);
                if (!canWrite(world, x, waterLevel, z)) {
                    continue;
                }

                int z2 = z - origin.getZ();
                z2 *= z2;
                int mz = z - maskMinZ;

                if (mask[mx][mz]) continue;

                // Half-width per layer is r = 1.8*add + radius*(0.75 + 0.25*noise) - 1/size. With
                // radius 16 and noise 0, r is 11 at the surface and 20 five layers up. Beyond
                // that, add stays at 5 and size shrinks by 0.8 per layer, so 1/size grows (1.25,
                // 1.56, 1.95 ...). The loop breaks once r is no longer positive.
                double size = 1.0D;
                for (int y = origin.getY(); y <= origin.getY() + 20; y++) {
                    pos.setY(y);

                    double add = y - origin.getY();
                    if (add > 5.0D) {
                        size *= 0.8D;
                        add = 5.0D;
                    }

                    double r = (add * 1.8D) + radius * (noise.eval(x * 0.2D, y * 0.2D, z * 0.2D) * 0.25D + 0.75D) - (1.0D / size);

                    if (r <= 0.0D) break;
                    r *= r;

                    // The squared horizontal distance is compared with r squared, so the layer is
                    // a noisy circle.
                    if (x2 + z2 <= r) {
                        BlockState state = world.getBlockState(pos);
                        if (isEndStone(state)) {
                            safeSetBlock(world, pos, AIR);
                        }

                        // The block under the cleared cell gets a surface: top material when the
                        // cleared y is above waterLevel+1, a coin flip with dust at exactly
                        // waterLevel+1, and dust lower down. With waterLevel 58, clearing y 60
                        // tops block 59, while clearing y 58 puts dust on 57.
                        BlockPos.MutableBlockPos below = pos.mutable().move(0, -1, 0);
                        if (canWrite(world, below) && isEndStone(world.getBlockState(below))) {
                            BlockState top = chooseTopMaterial(world, below);

                            if (y > waterLevel + 1) {
                                safeSetBlock(world, below, top);
                            } else if (y > waterLevel) {
                                safeSetBlock(world, below, random.nextBoolean() ? top : ENDSTONE_DUST);
                            } else {
                                safeSetBlock(world, below, ENDSTONE_DUST);
                            }
                        }
                    }
                }
            }
        }

        // The basin is an ellipsoid of half-width radius and half-height depth, centred on origin
        // and lying entirely below it. warpAmount is 2.56 for radius 16 and reaches its 1.8 floor
        // at radius 11.25 or less.
        double inverseRadius = 1.0D / Math.max(1.0D, radius);
        double inverseDepth = 1.0D / Math.max(1.0D, depth);
        double warpAmount = Math.max(1.8D, radius * 0.16D);

        for (int x = origin.getX() - dist; x <= origin.getX() + dist; x++) {
            pos.setX(x);
            if (!canWrite(world, x, waterLevel, origin.getZ())) {
                continue;
            }

            int localX = x - origin.getX();
            int mx = x - maskMinX;
            double noiseX = x * 0.1D;

            for (int z = origin.getZ() - dist; z <= origin.getZ() + dist; z++) {
                pos.setZ(z);
                if (!canWrite(world, x, waterLevel, z)) {
                    continue;
                }

                int localZ = z - origin.getZ();
                int mz = z - maskMinZ;

                if (mask[mx][mz]) continue;

                double noiseZ = z * 0.1D;

                for (int y = origin.getY() - bottom; y < origin.getY(); y++) {
                    pos.setY(y);
                    double noiseY = y * 0.12D;

                    // The two warp offsets sample noise at fixed planes +100 and -100 and do not
                    // depend on y, so each column is shifted sideways as a whole.
                    double warpedX = localX + noise.eval(noiseX, noiseZ, 100.0D) * warpAmount;
                    double warpedZ = localZ + noise.eval(noiseX, noiseZ, -100.0D) * warpAmount;
                    double normalizedY = (y - origin.getY()) * inverseDepth;
                    // Squared normalised distance: 1.0 lies on the nominal shell. Example with
                    // radius 16, depth 8, no warp: localX 8 and y 4 below origin give 0.25 + 0.25
                    // = 0.5. With radiusNoise 0.92 the core threshold is 0.8464, so the cell is
                    // core; the border shell would extend to 1.14 squared, about 1.30.
                    double shapedDistance = sqr(warpedX * inverseRadius) + sqr(normalizedY) + sqr(warpedZ * inverseRadius);
                    double radiusNoise = 0.92D + noise.eval(noiseX, noiseY, noiseZ) * 0.18D;
                    double borderNoise = radiusNoise + 0.22D;
                    double coreThreshold = radiusNoise * radiusNoise;
                    double borderThreshold = borderNoise * borderNoise;

                    if (shapedDistance <= coreThreshold) {
                        BlockState state = world.getBlockState(pos);
                        if (canReplace(state)) {
                            BlockState aboveState = world.getBlockState(pos.above());
                            // When the block above is not replaceable, its state is copied down
                            // instead of opening the cell, so a solid block stays in the column
                            // beneath it.
                            BlockState fillState = canReplace(aboveState) ? (y < waterLevel ? WATER : AIR) : aboveState;
                            safeSetBlock(world, pos, fillState);
                        }

                        // Since y ascends and core cells become water or air, the cell below is
                        // still stone only under the lowest core cell of a column. That floor gets
                        // top material near the surface (at or above waterLevel-1) and dust
                        // deeper.
                        BlockPos.MutableBlockPos below = pos.mutable().move(0, -1, 0);
                        if (canWrite(world, below) && isEndStone(world.getBlockState(below))) {
                            BlockState floorState = y >= waterLevel - 1
                                    ? chooseTopMaterial(world, below)
                                    : ENDSTONE_DUST;
                            safeSetBlock(world, below, floorState);
                        }

                        // Walks upward from the core cell, replacing replaceable solid blocks such
                        // as end stone or plants with water below the water level or air above it.
                        // The walk stops at the first air, fluid, unreplaceable or unwritable
                        // position, and may reach above origin.
                        BlockPos.MutableBlockPos above = pos.mutable().move(0, 1, 0);
                        while (canWrite(world, above)) {
                            BlockState stateAbove = world.getBlockState(above);
                            if (!canReplace(stateAbove) || stateAbove.isAir() || !stateAbove.getFluidState().isEmpty()) {
                                break;
                            }

                            BlockState fill = above.getY() < waterLevel ? WATER : AIR;
                            safeSetBlock(world, above, fill);
                            above.move(0, 1, 0);
                        }
                    } else if (y < waterLevel && shapedDistance <= borderThreshold) {
                        if (world.isEmptyBlock(pos.above())) {
                            BlockState top = chooseTopMaterial(world, pos);
                            double shelfNoise = noise.eval(x * 0.18D, y * 0.08D, z * 0.18D);
                            safeSetBlock(world, pos, shelfNoise > -0.1D ? top : ENDSTONE_DUST);
                            safeSetBlock(world, pos.below(), END_STONE);
                        } else {
                            safeSetBlock(world, pos, ENDSTONE_DUST);
                            safeSetBlock(world, pos.below(), END_STONE);
                        }
                    }
                }
            }
        }

        // Cleanup uses a circle of radius dist2+2. Ticks cover a box one block beyond dist2, from
        // just below the basin floor up to waterLevel.
        cleanupLakeArtifacts(world, origin, waterLevel, dist2, bottom);
        scheduleBoundaryWaterTicks(world, origin.getX() - dist2 - 1, origin.getX() + dist2 + 1, Math.max(world.getMinY(), waterLevel - bottom - 2), waterLevel, origin.getZ() - dist2 - 1, origin.getZ() + dist2 + 1);
        return true;
    }

    private static void setSeed(long worldSeed) {
        if (seed != worldSeed || noise == null) {
            noise = new OpenSimplexNoise(worldSeed);
            seed = worldSeed;
        }
    }

    /**
     * Heightmap height is the first free y above the column, so subtracting one lands on its
     * highest block.
     */
    private static BlockPos getPosOnSurfaceWG(WorldGenLevel world, BlockPos pos) {
        int y = world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX(), pos.getZ()) - 1;
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    /**
     * Descends one block at a time and returns the first position that is neither air nor holding
     * fluid. If none is found it returns the start lowered by maxDistance, one past the last block
     * checked: start y 70 with 20 steps checks 70 to 51 and returns 50.
     */
    private static BlockPos getPosOnSurfaceRaycast(WorldGenLevel world, BlockPos start, int maxDistance) {
        BlockPos.MutableBlockPos pos = start.mutable();

        for (int i = 0; i < maxDistance; i++) {
            BlockState state = world.getBlockState(pos);
            if (!state.isAir() && state.getFluidState().isEmpty()) {
                return pos.immutable();
            }
            pos.move(0, -1, 0);
        }

        return pos.immutable();
    }

    /**
     * Dust and any nylium count as stone here, so both carving passes clear or resurface them like
     * end stone.
     */
    private static boolean isEndStone(BlockState state) {
        return state.is(Blocks.END_STONE) || state.is(ModBlocks.ENDSTONE_DUST) || state.is(net.minecraft.tags.BlockTags.NYLIUM);
    }

    /**
     * Keeps end moss or nylium already at pos, else borrows nylium from the block above, else
     * falls back to plain end stone. The found state is returned unchanged, so its properties
     * carry over.
     */
    private static BlockState chooseTopMaterial(WorldGenLevel world, BlockPos pos) {
        BlockState current = world.getBlockState(pos);
        if (current.is(ModBlocks.END_MOSS) || current.is(net.minecraft.tags.BlockTags.NYLIUM)) {
            return current;
        }

        BlockState above = world.getBlockState(pos.above());
        if (above.is(net.minecraft.tags.BlockTags.NYLIUM)) {
            return above;
        }

        return END_STONE;
    }

    /**
     * Besides stone and soft plants, water and the carvable tree blocks (including log and bark)
     * count as replaceable. Log and bark are blocked only near the centre by
     * hasProtectedCoreWoodBlocks and can still be carved farther out.
     */
    private static boolean canReplace(BlockState state) {
        return isEndStone(state)
                || state.canBeReplaced()
                || state.is(net.minecraft.tags.BlockTags.FLOWERS)
                || state.getBlock() instanceof BushBlock
                || state.getBlock() instanceof DoublePlantBlock
                || state.getBlock() instanceof SeagrassBlock
                || state.getBlock() instanceof TallSeagrassBlock
                || state.getBlock() instanceof KelpBlock
                || state.getBlock() instanceof KelpPlantBlock
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.BROWN_MUSHROOM)
                || state.is(Blocks.RED_MUSHROOM)
                || state.is(Blocks.SUGAR_CANE)
                || state.getFluidState().is(Fluids.WATER)
                || isCarvableLakeArtifact(state);
    }

    /**
     * Scan radius is horizontalRadius/4 with a minimum of 3: dist 16 gives 4, and dist 10 gives 3.
     * Columns outside that circle or not writable are skipped, and y is clamped to the build
     * range.
     */
    private static boolean hasProtectedCoreWoodBlocks(WorldGenLevel world, BlockPos origin, int waterLevel, int horizontalRadius, int depth) {
        int scanRadius = Math.max(3, horizontalRadius / 4);
        int minY = Math.max(world.getMinY(), waterLevel - depth - 2);
        int maxY = Math.min(world.getMaxY() - 1, waterLevel + 10);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = origin.getX() - scanRadius; x <= origin.getX() + scanRadius; x++) {
            int localX = x - origin.getX();
            for (int z = origin.getZ() - scanRadius; z <= origin.getZ() + scanRadius; z++) {
                if (!canWrite(world, x, waterLevel, z)) {
                    continue;
                }

                int localZ = z - origin.getZ();
                if (localX * localX + localZ * localZ > scanRadius * scanRadius) {
                    continue;
                }

                for (int y = minY; y <= maxY; y++) {
                    mutable.set(x, y, z);
                    if (isProtectedCoreWoodBlock(world.getBlockState(mutable))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isProtectedCoreWoodBlock(BlockState state) {
        return state.is(ModBlocks.LUCERNIA_LOG) || state.is(ModBlocks.LUCERNIA_BARK);
    }

    private static boolean isCarvableLakeArtifact(BlockState state) {
        return state.is(ModBlocks.LUCERNIA_LOG)
                || state.is(ModBlocks.LUCERNIA_BARK)
                || state.is(ModBlocks.FILALUX)
                || state.is(ModBlocks.AURANT_POLYPORE)
                || state.is(ModBlocks.RUSCUS);
    }

    /**
     * Works only on columns within radius dist2+2 that hold fluid somewhere from minY up to the
     * water level. Each such column is scanned up to CLEARANCE_HEIGHT above the water.
     */
    private static void cleanupLakeArtifacts(WorldGenLevel world, BlockPos origin, int waterLevel, int horizontalRadius, int depth) {
        int scanRadius = horizontalRadius + 2;
        int minY = Math.max(world.getMinY(), waterLevel - depth - 2);
        int maxY = Math.min(world.getMaxY() - 1, waterLevel + CLEARANCE_HEIGHT);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = origin.getX() - scanRadius; x <= origin.getX() + scanRadius; x++) {
            int localX = x - origin.getX();
            for (int z = origin.getZ() - scanRadius; z <= origin.getZ() + scanRadius; z++) {
                int localZ = z - origin.getZ();
                if (localX * localX + localZ * localZ > scanRadius * scanRadius) {
                    continue;
                }

                boolean waterColumn = hasWaterInColumn(world, x, z, minY, waterLevel);
                if (!waterColumn) {
                    continue;
                }

                for (int y = minY; y <= maxY; y++) {
                    mutable.set(x, y, z);
                    BlockState state = world.getBlockState(mutable);

                    // Leaves up to 5 blocks above the water are replaced before the candidate
                    // test, because leaves are not cleanup candidates.
                    if ((state.is(ModBlocks.LUCERNIA_LEAVES) || state.is(ModBlocks.LUCERNIA_OUTER_LEAVES)) && y <= waterLevel + 5) {
                        BlockState replacement = y < waterLevel ? WATER : AIR;
                        safeSetBlock(world, mutable, replacement);
                        continue;
                    }

                    if (!isCleanupCandidate(state)) {
                        continue;
                    }

                    // state already passed isCleanupCandidate, so isVerticalClearanceBlock is true
                    // here, and maxY caps y at waterLevel+15. Every candidate above the water
                    // level is therefore cleared. This write calls world.setBlock directly, not
                    // safeSetBlock.
                    if (y > waterLevel && y <= waterLevel + 15 && isVerticalClearanceBlock(state)) {
                        world.setBlock(mutable, AIR, Block.UPDATE_CLIENTS);
                        continue;
                    }

                    // At or below the water level, candidates go only when
                    // shouldRemoveLakeArtifact agrees, turning into water below the water level
                    // and air at it.
                    if (shouldRemoveLakeArtifact(world, mutable, state, waterLevel)) {
                        BlockState replacement = y < waterLevel ? WATER : AIR;
                        safeSetBlock(world, mutable, replacement);
                    }
                }
            }
        }
    }

    /**
     * Because safeSetBlock writes with UPDATE_CLIENTS only, neighbouring water is not updated by
     * the carving. This pass schedules a zero-delay water tick on every writable water cell that
     * touches an open neighbour.
     */
    private static void scheduleBoundaryWaterTicks(WorldGenLevel world, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    mutable.set(x, y, z);
                    if (!canWrite(world, mutable)) {
                        continue;
                    }

                    if (!world.getFluidState(mutable).is(Fluids.WATER)) {
                        continue;
                    }

                    if (needsWaterTick(world, mutable)) {
                        world.scheduleTick(mutable, Fluids.WATER, 0);
                    }
                }
            }
        }
    }

    /**
     * A neighbour counts as open unless it is water or a full, non-replaceable, non-waterloggable
     * collision block. One open face among the six directions is enough.
     */
    private static boolean needsWaterTick(WorldGenLevel world, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            FluidState neighborFluid = world.getFluidState(neighborPos);
            if (neighborFluid.is(Fluids.WATER)) {
                continue;
            }

            BlockState neighborState = world.getBlockState(neighborPos);
            if (neighborState.isAir()
                    || neighborState.canBeReplaced()
                    || neighborState.hasProperty(BlockStateProperties.WATERLOGGED)
                    || !neighborState.isCollisionShapeFullBlock(world, neighborPos)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tree and plant blocks that the cleanup scan may clear or test for survival.
     */
    private static boolean isCleanupCandidate(BlockState state) {
        return isCarvableLakeArtifact(state)
                || state.is(ModBlocks.ORANGO)
                || state.is(ModBlocks.AERIDIUM)
                || state.is(ModBlocks.LUTEBUS)
                || state.is(ModBlocks.LAMELLARIUM)
                || state.is(ModBlocks.BOLUX_MUSHROOM)
                || state.is(ModBlocks.POND_ANEMONE)
                || state.is(ModBlocks.FLAMAEA);
    }

    private static boolean isVerticalClearanceBlock(BlockState state) {
        return isCleanupCandidate(state)
                || state.canBeReplaced();
    }

    /**
     * Log and bark are removed only up to one block above the water and only when touching fluid.
     * The listed small plants go when touching fluid or unable to survive. Any other candidate
     * goes only if it can no longer survive at pos.
     */
    private static boolean shouldRemoveLakeArtifact(WorldGenLevel world, BlockPos pos, BlockState state, int waterLevel) {
        if (state.is(ModBlocks.LUCERNIA_LOG) || state.is(ModBlocks.LUCERNIA_BARK)) {
            return pos.getY() <= waterLevel + 1 && hasNearbyWater(world, pos);
        }

        if (state.is(ModBlocks.FILALUX)
                || state.is(ModBlocks.AURANT_POLYPORE)
                || state.is(ModBlocks.RUSCUS)
                || state.is(ModBlocks.TWISTED_UMBRELLA_MOSS)
                || state.is(ModBlocks.UMBRELLA_MOSS)
                || state.is(ModBlocks.JUNGLE_GRASS)) {
            return hasNearbyWater(world, pos) || !state.canSurvive(world, pos);
        }

        return !state.canSurvive(world, pos);
    }

    /**
     * True if any block from minY to maxY inclusive in the column holds a fluid of any kind, not
     * only water.
     */
    private static boolean hasWaterInColumn(WorldGenLevel world, int x, int z, int minY, int maxY) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int y = minY; y <= maxY; y++) {
            mutable.set(x, y, z);
            if (!world.getFluidState(mutable).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first check is a quick path for pos and the block below. The 3x3x3 loop also covers
     * them, plus the 26 surrounding blocks.
     */
    private static boolean hasNearbyWater(WorldGenLevel world, BlockPos pos) {
        if (!world.getFluidState(pos).isEmpty() || !world.getFluidState(pos.below()).isEmpty()) {
            return true;
        }

        for (BlockPos nearby : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
            if (!world.getFluidState(nearby).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasNearbyCoreWood(WorldGenLevel world, BlockPos pos, int radius) {
        for (BlockPos nearby : BlockPos.betweenClosed(pos.offset(-radius, -radius, -radius), pos.offset(radius, radius, radius))) {
            BlockState nearbyState = world.getBlockState(nearby);
            if (nearbyState.is(ModBlocks.LUCERNIA_LOG) || nearbyState.is(ModBlocks.LUCERNIA_BARK)) {
                return true;
            }
        }
        return false;
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Uniform in [min, max), since nextDouble never returns 1.
     */
    private static double randomRange(RandomSource random, double min, double max) {
        return min + random.nextDouble() * (max - min);
    }

    private static double sqr(double value) {
        return value * value;
    }

    /**
     * Unwritable positions are skipped without error, so a carve near the region edge may stay
     * partial.
     */
    private static void safeSetBlock(WorldGenLevel world, BlockPos pos, BlockState state) {
        if (!canWrite(world, pos)) {
            return;
        }

        world.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    private static boolean canWriteBounds(WorldGenLevel world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return canWrite(world, minX, minY, minZ)
                && canWrite(world, minX, minY, maxZ)
                && canWrite(world, minX, maxY, minZ)
                && canWrite(world, minX, maxY, maxZ)
                && canWrite(world, maxX, minY, minZ)
                && canWrite(world, maxX, minY, maxZ)
                && canWrite(world, maxX, maxY, minZ)
                && canWrite(world, maxX, maxY, maxZ);
    }

    private static boolean canWrite(WorldGenLevel world, BlockPos pos) {
        return canWrite(world, pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Out-of-build-height y always fails. In a WorldGenRegion, the block's chunk must lie within
     * the current step's write radius of the centre chunk on both axes: with radius 1 and centre
     * chunk x 5, block x 95 (chunk 5) passes and x 112 (chunk 7) fails. Other levels defer to
     * ensureCanWrite.
     */
    private static boolean canWrite(WorldGenLevel world, int x, int y, int z) {
        if (world.isOutsideBuildHeight(y)) {
            return false;
        }

        if (world instanceof WorldGenRegion region) {
            net.minecraft.world.level.ChunkPos center = region.getCenter();
            int radius = ((WorldGenRegionAccessor) region).deadline$getGeneratingStep()
                    .blockStateWriteRadius();
            int chunkX = SectionPos.blockToSectionCoord(x);
            int chunkZ = SectionPos.blockToSectionCoord(z);
            return Math.abs(chunkX - center.x()) <= radius && Math.abs(chunkZ - center.z()) <= radius;
        }

        return world.ensureCanWrite(new BlockPos(x, y, z));
    }
}
