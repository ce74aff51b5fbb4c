/*
 * Builds one giant crimson mushroom on crimson nylium during world generation. place checks the
 * ground and draws a trunk height and cap radius from the constructor's ranges. It gives up if
 * stem, nether wart or shroomlight blocks are close by, or if the surrounding box is blocked. It
 * then writes in a fixed order: trunk, root flare, shoulder, leaned dome cap, neck reinforcement,
 * shroomlight ring, weeping vines and, with a 20% chance, two side branches with small caps. Most
 * writes go through placeBlock, which only fills replaceable or water cells, but the slot helpers
 * used by placeClusters overwrite on purpose, so reordering the calls changes the result.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CrimsonMushroomFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * The four horizontal sides; the root flare puts one root on each.
     */
    private static final Direction[] HORIZONTAL_DIRECTIONS = new Direction[] {
        Direction.NORTH,
        Direction.SOUTH,
        Direction.WEST,
        Direction.EAST
    };
    /**
     * The eight columns around the cap centre, four edge-adjacent then four diagonal;
     * placeClusters doubles each pair to reach a second ring two blocks out.
     */
    private static final int[][] CLUSTER_RING_OFFSETS = new int[][] {
        {1, 0},
        {-1, 0},
        {0, 1},
        {0, -1},
        {1, 1},
        {1, -1},
        {-1, 1},
        {-1, -1}
    };
    private static final BlockState STEM = Blocks.MUSHROOM_STEM.defaultBlockState();
    private static final BlockState CAP = Blocks.NETHER_WART_BLOCK.defaultBlockState();
    private static final BlockState CLUSTER = Blocks.SHROOMLIGHT.defaultBlockState();
    private static final BlockState WEEPING_VINES = Blocks.WEEPING_VINES.defaultBlockState();
    private static final BlockState WEEPING_VINES_PLANT = Blocks.WEEPING_VINES_PLANT.defaultBlockState();

    /**
     * Each min/max pair is drawn inclusively with Mth.randomBetweenInclusive, so each max is
     * expected to be at least its min.
     */
    private final int minHeight;
    private final int maxHeight;
    private final int minCapRadius;
    private final int maxCapRadius;
    private final int minBranchBaseOffset;
    private final int maxBranchBaseOffset;
    private final int minBranchLength;
    private final int maxBranchLength;

    public CrimsonMushroomFeature(
        Codec<NoneFeatureConfiguration> codec,
        int minHeight,
        int maxHeight,
        int minCapRadius,
        int maxCapRadius,
        int minBranchBaseOffset,
        int maxBranchBaseOffset,
        int minBranchLength,
        int maxBranchLength
    ) {
        super(codec);
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.minCapRadius = minCapRadius;
        this.maxCapRadius = maxCapRadius;
        this.minBranchBaseOffset = minBranchBaseOffset;
        this.maxBranchBaseOffset = maxBranchBaseOffset;
        this.minBranchLength = minBranchLength;
        this.maxBranchLength = maxBranchLength;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // Rejects the site before any random draw when the block below is not crimson nylium or
        // the origin holds water.
        if (!this.hasValidGround(level, origin)) {
            return false;
        }

        // Both bounds are inclusive: minHeight 10 and maxHeight 14 give one of five heights.
        int height = Mth.randomBetweenInclusive(random, this.minHeight, this.maxHeight);
        int capRadius = Mth.randomBetweenInclusive(random, this.minCapRadius, this.maxCapRadius);
        int bottomOffset = this.getBottomOffset(level, origin);

        // Any mushroom block in the 3x3 columns from one below to two above the origin aborts, so
        // a new mushroom never starts right against another one's blocks.
        if (this.hasNearbyMushroom(level, origin, 1, 2)) {
            return false;
        }

        // The whole box is checked before anything is written, so a rejected site leaves the world
        // untouched.
        if (!this.isAreaClear(level, origin, height, capRadius, bottomOffset)) {
            return false;
        }

        // The stem fills the origin up to height - 1; the cap centre is at height, directly on
        // top.
        for (int y = -bottomOffset; y < height; y++) {
            placeBlock(level, origin.above(y), STEM);
        }

        this.placeRootFlare(level, origin, bottomOffset, random);

        BlockPos capCenter = origin.above(height);
        // Centred one below the cap centre, widening the top of the trunk under the dome.
        this.placeStemShoulder(level, capCenter.below(), capRadius, random);

        // Each lean is in [-0.45, 0.45]; placeMainCap scales it by 0.8, so the dome shifts at most
        // 0.36 blocks per axis, and the vines reuse it scaled by 0.6 so their starts follow the
        // same shift.
        float capLeanX = Mth.randomBetween(random, -0.45F, 0.45F);
        float capLeanZ = Mth.randomBetween(random, -0.45F, 0.45F);
        this.placeMainCap(level, capCenter, capRadius, height, capLeanX, capLeanZ, random);
        // Runs after the cap, so its stem blobs only fill cells the cap left replaceable and do
        // not cut through nether wart blocks.
        this.reinforceStemConnection(level, capCenter, height);

        // Shroomlights come after the cap so their slot helpers can overwrite it; vines come last
        // so they can hang from cap, shroomlight or stem.
        this.placeClusters(level, capCenter, capRadius, height, random);
        this.placeWeepingVines(level, capCenter, capRadius, capLeanX, capLeanZ, random);

        if (random.nextFloat() < 0.20F) {
            this.placeSideBranches(level, origin, height, capRadius, random);
        }

        return true;
    }

    /**
     * Valid only on crimson nylium with no water in the origin cell.
     */
    private boolean hasValidGround(WorldGenLevel level, BlockPos origin) {
        BlockState below = level.getBlockState(origin.below());
        return below.is(Blocks.CRIMSON_NYLIUM) && !level.getFluidState(origin).is(FluidTags.WATER);
    }

    /**
     * Returns 0 unless the origin holds water; otherwise counts water cells directly above the
     * origin, capped at 2.
     */
    private int getBottomOffset(WorldGenLevel level, BlockPos origin) {
        if (!level.getFluidState(origin).is(FluidTags.WATER)) {
            return 0;
        }

        int depth = 0;
        while (depth < 2 && level.getFluidState(origin.above(depth + 1)).is(FluidTags.WATER)) {
            depth++;
        }

        return depth;
    }

    private boolean isAreaClear(
        WorldGenLevel level,
        BlockPos origin,
        int height,
        int capRadius,
        int bottomOffset
    ) {
        // Three extra blocks on every side of the drawn radius: capRadius 4 scans a 15x15
        // footprint from the origin up to height + 3.
        int horizontalRadius = capRadius + 3;

        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                for (int dy = 0; dy <= height + 3; dy++) {
                    BlockPos checkPos = origin.offset(dx, dy, dz);
                    if (!this.canOccupy(level, checkPos, dx, dz, dy, height, capRadius)) {
                        return false;
                    }
                }
            }
        }

        // Cells below the origin that the trunk would reach must all be replaceable or water; with
        // bottomOffset 0 this loop does nothing.
        for (int dy = -bottomOffset; dy < 0; dy++) {
            BlockPos trunkPos = origin.above(dy);
            if (!canReplace(level.getBlockState(trunkPos), level, trunkPos)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true on the first stem, nether wart block or shroomlight found; the origin cell
     * itself is skipped.
     */
    private boolean hasNearbyMushroom(WorldGenLevel level, BlockPos origin, int horizontalRadius, int verticalRadius) {
        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                for (int dy = -1; dy <= verticalRadius; dy++) {
                    if (dx == 0 && dz == 0 && dy == 0) {
                        continue;
                    }

                    BlockState state = level.getBlockState(origin.offset(dx, dy, dz));
                    if (state.is(STEM.getBlock()) || state.is(CAP.getBlock()) || state.is(CLUSTER.getBlock())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Non-replaceable blocks are tolerated in the box except in the trunk column and in the canopy
     * zone, which runs from height - 2 upward within Chebyshev distance capRadius + 1. Example
     * with height 12 and capRadius 4: stone at dx 5, dz 2 rejects the site at dy 10 but is allowed
     * at dy 9.
     */
    private boolean canOccupy(
        WorldGenLevel level,
        BlockPos pos,
        int dx,
        int dz,
        int dy,
        int height,
        int capRadius
    ) {
        BlockState state = level.getBlockState(pos);
        if (canReplace(state, level, pos)) {
            return true;
        }

        int distance = Math.max(Math.abs(dx), Math.abs(dz));
        boolean trunkColumn = dx == 0 && dz == 0;
        boolean nearTopCanopy = dy >= height - 2 && distance <= capRadius + 1;
        return !trunkColumn && !nearTopCanopy;
    }

    private void placeRootFlare(WorldGenLevel level, BlockPos origin, int bottomOffset, RandomSource random) {
        // Radius 1.15 admits only squared distances up to 1, so the blob is the base cell and its
        // six face neighbours.
        placeStemBlob(level, origin.above(bottomOffset), 1.15F);

        for (Direction direction : HORIZONTAL_DIRECTIONS) {
            BlockPos rootPos = origin.relative(direction).above(bottomOffset);
            placeBlock(level, rootPos, STEM);

            // Half the roots get a second block on top, giving an uneven base.
            if (random.nextBoolean()) {
                placeBlock(level, rootPos.above(), STEM);
            }

            // A root reaches one block lower only into air or a BushBlock, and placeBlock still
            // requires that cell to be replaceable or water.
            BlockPos below = rootPos.below();
            BlockState belowState = level.getBlockState(below);
            if (belowState.isAir() || belowState.getBlock() instanceof BushBlock) {
                placeBlock(level, below, STEM);
            }
        }
    }

    private void placeStemShoulder(WorldGenLevel level, BlockPos center, int capRadius, RandomSource random) {
        // At least 1.2 and growing with the cap: capRadius 6 gives 2.04.
        float shoulderRadius = Math.max(1.2F, capRadius * 0.34F);

        for (int y = -2; y <= 0; y++) {
            // Each layer below the centre is 0.18 smaller (radius 6 gives 2.04, 1.86, 1.68 before
            // jitter), plus jitter from -0.05 to +0.08.
            float layerRadius = shoulderRadius - Math.abs(y) * 0.18F;
            placeStemBlob(level, center.above(y), layerRadius + Mth.randomBetween(random, -0.05F, 0.08F));
        }
    }

    private void placeMainCap(
        WorldGenLevel level,
        BlockPos center,
        int radius,
        int height,
        float leanX,
        float leanZ,
        RandomSource random
    ) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // The dome is 1.4 to 2.2 blocks wider than the drawn radius, and its height is 0.95 to
        // 1.28 times that width, never under 3.2.
        float capRadius = radius + Mth.randomBetween(random, 1.4F, 2.2F);
        float capHeight = Math.max(3.2F, capRadius * Mth.randomBetween(random, 0.95F, 1.28F));
        int wholeRadius = Mth.ceil(capRadius);

        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                // Subtracting the lean moves the dome's centre, so the columns on one side lie
                // farther from it and sit lower.
                float shiftedX = dx - leanX * 0.8F;
                float shiftedZ = dz - leanZ * 0.8F;
                float distance = Mth.sqrt(shiftedX * shiftedX + shiftedZ * shiftedZ);

                // Together with the rim check below, only columns within capRadius of the shifted
                // centre get blocks.
                if (distance > capRadius + 0.20F) {
                    continue;
                }

                float rim = distance / capRadius;
                float cone = 1.0F - rim;
                float bulge = Mth.sin(rim * (float) Math.PI) * 0.28F;
                // At the centre, cone is 1 and both sines are 0, so yOffset is floor(capHeight -
                // 1.45); capHeight 6 gives 4. At the rim, cone is 0 and the sine terms add under
                // 0.13, so yOffset is -2. The bulge lifts the middle of the slope by up to 0.28.
                int yOffset = Mth.floor(capHeight * cone - 1.45F + bulge + Mth.sin(distance * 1.15F) * 0.12F);

                if (rim > 1.0F) {
                    continue;
                }

                mutable.set(center.getX() + dx, center.getY() + yOffset, center.getZ() + dz);
                placeBlock(level, mutable, CAP);

                // Near the crown, 12% of columns get an extra block on top.
                if (rim < 0.12F && random.nextFloat() < 0.12F) {
                    placeBlock(level, mutable.above(), CAP);
                }

                // With the check further down, nearly every column with rim below 0.98 gets one
                // block beneath it, so most of the dome is two blocks thick.
                if (rim < 0.45F) {
                    placeBlock(level, mutable.below(), CAP);
                }

                // The outer part hangs a skirt. Rim 0.20 to 0.55 drops one block at 65%, 0.55 to
                // 0.82 drops two blocks at 90% each, and 0.82 to 0.985 drops three blocks every
                // time.
                if (rim > 0.20F && rim < 0.985F) {
                    int undersideDepth = rim > 0.82F ? 3 : rim > 0.55F ? 2 : 1;
                    for (int drop = 1; drop <= undersideDepth; drop++) {
                        float chance = rim > 0.82F ? 1.0F : rim > 0.55F ? 0.90F : 0.65F;
                        if (random.nextFloat() < chance) {
                            placeBlock(level, mutable.below(drop), CAP);
                        }
                    }
                }

                // Thickens the slope upward between rim 0.12 and 0.96, leaving the crown tip and
                // the outer edge without this extra layer.
                if (rim > 0.12F && rim < 0.96F) {
                    placeBlock(level, mutable.above(), CAP);
                }

                if (rim > 0.45F && rim < 0.98F) {
                    placeBlock(level, mutable.below(), CAP);
                }
            }
        }

        // Height 16 gives a neck of 2: a seven-cell blob at the cap centre, then single blocks 1
        // and 2 below, since radius 0.85 passes only the centre cell.
        int neckHeight = Math.max(1, height / 8);
        for (int y = 0; y <= neckHeight; y++) {
            placeStemBlob(level, center.below(y), y == 0 ? 1.15F : 0.85F);
        }
    }

    /**
     * Spans from one above the cap centre down to max(2, height / 6) below it; height 12 gives y
     * from -1 to 2.
     */
    private void reinforceStemConnection(WorldGenLevel level, BlockPos center, int height) {
        int neckHeight = Math.max(2, height / 6);
        for (int y = -1; y <= neckHeight; y++) {
            // Radius 1.55 covers squared distances up to 2 (19 cells); radii 1.2 and 0.95 cover
            // only up to 1 (7 cells).
            float radius = y <= 0 ? 1.55F : y == 1 ? 1.2F : 0.95F;
            placeStemBlob(level, center.below(y), radius);
        }
    }

    /**
     * Three rings around the top of the trunk: stem one layer below the cap centre, cap on the
     * centre layer, and shroomlights two blocks out.
     */
    private void placeClusters(WorldGenLevel level, BlockPos center, int radius, int height, RandomSource random) {
        BlockPos clusterLayer = center.below();
        BlockPos capSealLayer = center;

        for (int[] offset : CLUSTER_RING_OFFSETS) {
            BlockPos clusterPos = clusterLayer.offset(offset[0], 0, offset[1]);
            // Stem may overwrite cap or shroomlight here, so the ring just under the dome ends up
            // as stem.
            this.placeStemTemplateSlot(level, clusterPos);

            BlockPos capPos = capSealLayer.offset(offset[0], 0, offset[1]);
            this.placeCapIfReplaceable(level, capPos);

            // Each outer slot gets a shroomlight with 82% chance, and 45% of those are lowered by
            // one; the diagonal slots land at (±2, ±2).
            BlockPos outerCapPos = capSealLayer.offset(offset[0] * 2, 0, offset[1] * 2);
            if (random.nextFloat() < 0.82F) {
                BlockPos shroomlightPos = outerCapPos;
                if (random.nextFloat() < 0.45F) {
                    shroomlightPos = shroomlightPos.below();
                }
                this.placeClusterTemplateSlot(level, shroomlightPos);
            }
        }
    }

    /**
     * Writes directly instead of through placeBlock, so it replaces stem and cap blocks as well as
     * replaceable cells; any other block is kept.
     */
    private void placeClusterTemplateSlot(WorldGenLevel level, BlockPos pos) {
        BlockState existing = level.getBlockState(pos);
        if (existing.canBeReplaced() || existing.is(STEM.getBlock()) || existing.is(CAP.getBlock())) {
            level.setBlock(pos, CLUSTER, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * The counterpart for stem: it may replace shroomlight or cap blocks, and any other
     * non-replaceable block is kept.
     */
    private void placeStemTemplateSlot(WorldGenLevel level, BlockPos pos) {
        BlockState existing = level.getBlockState(pos);
        if (existing.canBeReplaced() || existing.is(CLUSTER.getBlock()) || existing.is(CAP.getBlock())) {
            level.setBlock(pos, STEM, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Puts cap into empty, replaceable or shroomlight cells; stem and other solid blocks are kept.
     */
    private void placeCapIfReplaceable(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.canBeReplaced() || state.is(CLUSTER.getBlock())) {
            level.setBlock(pos, CAP, Block.UPDATE_CLIENTS);
        }
    }

    private void placeWeepingVines(
        WorldGenLevel level,
        BlockPos center,
        int radius,
        float leanX,
        float leanZ,
        RandomSource random
    ) {
        // Radius 4 gives vineRadius 5.8; with a target of 6, attempts is max(30, floor(31.9)) =
        // 31.
        float vineRadius = radius + 1.8F;
        int targetCount = Mth.randomBetweenInclusive(random, 5, 10);
        int attempts = Math.max(targetCount * 5, Mth.floor(vineRadius * 5.5F));
        int placed = 0;

        // Stops once the target is reached; if the attempts run out first, fewer vines appear.
        for (int i = 0; i < attempts && placed < targetCount; i++) {
            float angle = random.nextFloat() * (float) (Math.PI * 2.0D);
            float dist = Mth.randomBetween(random, vineRadius * 0.35F, vineRadius * 0.98F);
            // The start is one to four blocks below the centre, at a random angle and at 35 to 98%
            // of vineRadius, shifted by the lean.
            BlockPos start = center.offset(
                Mth.floor(Mth.sin(angle) * dist + leanX * 0.6F),
                Mth.randomBetweenInclusive(random, -4, -1),
                Mth.floor(Mth.cos(angle) * dist + leanZ * 0.6F)
            );

            // A vine starts only directly under cap, shroomlight or stem.
            BlockState support = level.getBlockState(start.above());
            if (!(support.is(CAP.getBlock()) || support.is(CLUSTER.getBlock()) || support.is(STEM.getBlock()))) {
                continue;
            }

            // Chain length is 3 to 9; an attempt counts only when at least one vine cell was
            // written.
            if (placeWeepingVineChain(level, start, Mth.randomBetweenInclusive(random, 3, 9))) {
                placed++;
            }
        }
    }

    private void placeSideBranches(WorldGenLevel level, BlockPos origin, int height, int capRadius, RandomSource random) {
        // Both branches lie on one axis and point opposite ways: north and south, or east and
        // west.
        Direction[] directions = random.nextBoolean()
            ? new Direction[] { Direction.NORTH, Direction.SOUTH }
            : new Direction[] { Direction.EAST, Direction.WEST };

        // Height 12 with an offset of 4 puts the branches at 8; the level is never below 2.
        int baseY = Math.max(2, height - Mth.randomBetweenInclusive(random, this.minBranchBaseOffset, this.maxBranchBaseOffset));

        for (Direction direction : directions) {
            int branchY = baseY;
            // The direction's sign matches a coin flip half the time, so each branch independently
            // drops by 1 to 3 with probability 1/2, still not below 2.
            if (direction.getAxisDirection() == (random.nextBoolean()
                ? net.minecraft.core.Direction.AxisDirection.POSITIVE
                : net.minecraft.core.Direction.AxisDirection.NEGATIVE)) {
                branchY = Math.max(2, branchY - Mth.randomBetweenInclusive(random, 1, 3));
            }
            int branchLength = Mth.randomBetweenInclusive(random, this.minBranchLength, this.maxBranchLength);

            for (int step = 1; step <= branchLength; step++) {
                placeBlock(level, origin.relative(direction, step).above(branchY), STEM);
            }

            // The branch tip is one above the branch level, either at the branch end or one
            // further out; the small cap sits one above the tip.
            BlockPos branchCapCenter = origin.relative(direction, branchLength + (random.nextBoolean() ? 0 : 1))
                .above(branchY + 1);
            placeBlock(level, branchCapCenter, STEM);
            // capRadius 5 gives 3; the small cap's radius is at least 1.
            int branchCapRadius = Math.max(1, capRadius - 2);
            placeBranchCap(level, branchCapCenter.above(), branchCapRadius, random);

            // These vines use no lean, since the branch cap is drawn unshifted.
            if (random.nextFloat() < 0.20F) {
                placeWeepingVines(level, branchCapCenter.above(), branchCapRadius, 0.0F, 0.0F, random);
            }
        }
    }

    private void placeBranchCap(WorldGenLevel level, BlockPos center, int radius, RandomSource random) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // At least 1.35, and 0.2 to 0.7 larger than the given radius.
        float capRadius = Math.max(1.35F, radius + Mth.randomBetween(random, 0.20F, 0.70F));
        int wholeRadius = Mth.ceil(capRadius);

        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                float distance = Mth.sqrt(dx * dx + dz * dz);
                if (distance > capRadius) {
                    continue;
                }

                float rim = distance / capRadius;
                // Nearly flat: columns with rim up to 0.5 sit at yOffset 0, and those further out
                // sit at -1 (rim 1 gives floor(-0.45)).
                int yOffset = Mth.floor((1.0F - rim) * 0.90F - 0.45F);
                mutable.set(center.getX() + dx, center.getY() + yOffset, center.getZ() + dz);
                placeBlock(level, mutable, CAP);

                // Each column past rim 0.35 tries to hang one block, and past 0.72 two blocks,
                // each at 70%.
                if (rim > 0.35F) {
                    int undersideDepth = rim > 0.72F ? 2 : 1;
                    for (int drop = 1; drop <= undersideDepth; drop++) {
                        if (random.nextFloat() < 0.70F) {
                            placeBlock(level, mutable.below(drop), CAP);
                        }
                    }
                }
            }
        }

        // Links the cap to the tip below it when that cell is still replaceable.
        placeBlock(level, center.below(), STEM);
    }

    /**
     * Counts the replaceable cells from start downward, up to length, stopping at the first one
     * that is not. It returns false when start itself is blocked. Example: length 5 with a solid
     * block 3 below gives 3 cells.
     */
    private static boolean placeWeepingVineChain(WorldGenLevel level, BlockPos start, int length) {
        int actualLength = 0;

        for (int i = 0; i < length; i++) {
            if (!level.getBlockState(start.below(i)).canBeReplaced()) {
                break;
            }
            actualLength++;
        }

        if (actualLength <= 0) {
            return false;
        }

        // Writes bottom-up: the lowest cell gets WEEPING_VINES and the cells above it
        // WEEPING_VINES_PLANT. It uses setBlock directly because every cell was already checked as
        // replaceable.
        for (int i = actualLength - 1; i >= 0; i--) {
            level.setBlock(start.below(i), i == actualLength - 1 ? WEEPING_VINES : WEEPING_VINES_PLANT, Block.UPDATE_CLIENTS);
        }

        return true;
    }

    /**
     * Keeps a cell when dx² + dy² + dz² ≤ radius² + 0.15. The slack matters near the boundary:
     * radius 1.4 gives 2.11 and so includes the 12 edge cells at squared distance 2, which 1.96
     * alone would not.
     */
    private static void placeStemBlob(WorldGenLevel level, BlockPos center, float radius) {
        int wholeRadius = Math.max(0, Mth.ceil(radius));
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dy = -wholeRadius; dy <= wholeRadius; dy++) {
                for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius + 0.15F) {
                        continue;
                    }
                    mutable.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    placeBlock(level, mutable, STEM);
                }
            }
        }
    }

    /**
     * Water counts as replaceable, so the mushroom can grow through flooded cells.
     */
    private static boolean canReplace(BlockState state, WorldGenLevel level, BlockPos pos) {
        return state.canBeReplaced() || level.getFluidState(pos).is(FluidTags.WATER);
    }

    /**
     * Writes only into replaceable or water cells, so terrain and earlier non-replaceable blocks
     * stay. UPDATE_CLIENTS sends the change to clients without neighbour updates.
     */
    private static void placeBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (canReplace(level.getBlockState(pos), level, pos)) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
