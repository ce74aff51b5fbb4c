/*
 * Grows a cluster of giant warped mushrooms around the origin. place first requires an accessible
 * box and solid ground below, then picks one size and a stem count. For each stem it builds a
 * six-point curve and fills it with stem blocks, adds fern decorations along it, and tops it with
 * a domed cap of warped wart. Under each cap it hangs cluster blocks and dense vine chains, and it
 * lays radial roots once at the end. Every write goes through placeBlock or placeDecoration, which
 * skip positions WorldgenBounds rejects and only overwrite replaceable blocks, so earlier solid
 * blocks always win.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.HangingTriplePlantBlock;
import de.zalvilio.block.HorizontalFacingAttachedPlantBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.block.UmbrellaTreeClusterBlock;
import de.zalvilio.util.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.joml.Vector3f;

public class WarpedMushroomFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * LOG and BARK hold the same mushroom stem state. BARK draws the stems, cap centres and roots,
     * and both count as vine supports.
     */
    private static final BlockState LOG = Blocks.MUSHROOM_STEM.defaultBlockState();
    private static final BlockState BARK = Blocks.MUSHROOM_STEM.defaultBlockState();
    private static final BlockState MEMBRANE = Blocks.WARPED_WART_BLOCK.defaultBlockState();
    /**
     * Cluster blocks are placed with NATURAL set to true.
     */
    private static final BlockState CLUSTER = ModBlocks.UMBRELLA_TREE_CLUSTER.defaultBlockState()
            .setValue(UmbrellaTreeClusterBlock.NATURAL, true);
    /**
     * The three vine shapes make up one chain, written by placeDenseVineChain as top, middle run,
     * bottom.
     */
    private static final BlockState DENSE_VINE_TOP = ModBlocks.DENSE_VINE.defaultBlockState()
            .setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.TOP);
    private static final BlockState DENSE_VINE_MIDDLE = ModBlocks.DENSE_VINE.defaultBlockState()
            .setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.MIDDLE);
    private static final BlockState DENSE_VINE_BOTTOM = ModBlocks.DENSE_VINE.defaultBlockState()
            .setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.BOTTOM);

    /**
     * Bounds for the random size, which scales stem height, stem reach, cap radius and root
     * length. The stem count range is inclusive.
     */
    private final float minSize;
    private final float maxSize;
    private final int minStems;
    private final int maxStems;

    public WarpedMushroomFeature(Codec<NoneFeatureConfiguration> codec) {
        // Default size is 13 to 19 with 2 to 4 stems.
        this(codec, 13.0F, 19.0F, 2, 4);
    }

    public WarpedMushroomFeature(
            Codec<NoneFeatureConfiguration> codec,
            float minSize,
            float maxSize,
            int minStems,
            int maxStems) {
        super(codec);
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.minStems = minStems;
        this.maxStems = maxStems;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // The whole region from -28 to +28 horizontally and -12 to +40 vertically must be
        // accessible before anything is written; otherwise nothing is placed.
        if (!WorldgenBounds.canAccessBox(level, origin.offset(-28, -12, -28), origin.offset(28, 40, 28))) {
            return false;
        }

        // Nur auf ausreichend festem Untergrund erzeugen, nicht in loser Luft.
        if (!hasStableFoundation(level, origin)) {
            return false;
        }

        // One size is shared by every stem, cap and root of this cluster.
        float size = Mth.randomBetween(random, minSize, maxSize);
        int stems = Mth.randomBetweenInclusive(random, minStems, maxStems);
        float startAngle = random.nextFloat() * Mth.TWO_PI;

        for (int i = 0; i < stems; i++) {
            // Stems are spread evenly around a circle with ±0.25 rad jitter. For example, 3 stems
            // from start 0 sit near 0, 2.09 and 4.19 rad.
            float angle = startAngle + i * Mth.TWO_PI / stems + Mth.randomBetween(random, -0.25F, 0.25F);
            List<Vector3f> stem = makeStem(size, angle, random);
            // When size is above 16, stems are drawn as radius-1 blobs (7 blocks per sample);
            // otherwise they are single-block lines.
            fillSpline(level, origin, stem, BARK, size > 16.0F ? 1 : 0);
            addCyanMoss(level, origin, stem, random, 0.5F);

            Vector3f tip = stem.get(stem.size() - 1);
            BlockPos capCenter = origin.offset(
                    Mth.floor(tip.x()),
                    Mth.floor(tip.y()),
                    Mth.floor(tip.z()));

            // The base radius of 5.5 to 8 is scaled by size/16. Size 13 with base 8 gives 6.5.
            float capRadius = Mth.randomBetween(random, 5.5F, 8.0F) * (size / 16.0F);
            // The cap must exist before clusters and vines, because both search for membrane or
            // stem blocks above them.
            placeUmbrellaCap(level, capCenter, capRadius, random);
            placeClusters(level, capCenter, capRadius, random);
            placeWarpedVines(level, capCenter, capRadius, random);
        }

        // Root length is 35% of size; size 16 gives 5.6.
        placeRoots(level, origin, size * 0.35F, random);
        return true;
    }

    /**
     * Prueft, ob der Pilzstamm direkt auf gueltigem Boden waechst.
     */
    private static boolean hasStableFoundation(WorldGenLevel level, BlockPos origin) {
        // The block directly under the origin must be accessible and non-air.
        if (!WorldgenBounds.canAccess(level, origin.below()) || level.getBlockState(origin.below()).isAir()) {
            return false;
        }

        int supportCount = 0;
        // Checks the 24 cells of the 5x5 layer below, centre excluded. At least 9 must be non-air,
        // and a single inaccessible cell rejects the spot.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos checkPos = origin.offset(dx, -1, dz);
                if (!WorldgenBounds.canAccess(level, checkPos)) {
                    return false;
                }
                if (!level.getBlockState(checkPos).isAir()) {
                    supportCount++;
                }
            }
        }

        return supportCount >= 9;
    }

    private static List<Vector3f> makeStem(float size, float angle, RandomSource random) {
        List<Vector3f> points = new ArrayList<>(6);
        // Height is 0.85 to 1.35 times size, and horizontal reach is 0.22 to 0.42 times size.
        float height = size * Mth.randomBetween(random, 0.85F, 1.35F);
        float reach = size * Mth.randomBetween(random, 0.22F, 0.42F);

        for (int i = 0; i < 6; i++) {
            // Progress runs 0, 0.2 … 1.0, so the first point is exactly (0,0,0). Later points move
            // linearly toward the angle, with jitter scaled by progress up to ±0.45 at the tip.
            float progress = i / 5.0F;
            points.add(new Vector3f(
                    Mth.sin(angle) * reach * progress + Mth.randomBetween(random, -0.45F, 0.45F) * progress,
                    height * progress,
                    Mth.cos(angle) * reach * progress + Mth.randomBetween(random, -0.45F, 0.45F)
                            * progress));
        }

        return points;
    }

    private static void placeUmbrellaCap(
            WorldGenLevel level,
            BlockPos center,
            float radius,
            RandomSource random) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // The radius is rounded up so the scanned square covers the whole disc.
        int wholeRadius = Mth.ceil(radius);

        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                float distance = Mth.sqrt(dx * dx + dz * dz);
                if (distance > radius) {
                    continue;
                }

                float rim = distance / radius;
                // Dome height offset: the centre (rim 0, sin 0) gives floor(1.4)=1. For radius 7
                // at distance 7, sin(11.9)≈-0.62 gives floor(-1.28)=-2, so the edge droops.
                int y = Mth.floor((1.0F - rim) * 2.4F - 1.0F + Mth.sin(distance * 1.7F) * 0.45F);
                // Only cells with rim above 0.78 can be skipped, at most about 7.7% at the very
                // edge, which gives a ragged rim.
                if (random.nextFloat() < (rim - 0.78F) * 0.35F) {
                    continue;
                }

                mutable.set(center.getX() + dx, center.getY() + y, center.getZ() + dz);
                if (!WorldgenBounds.canAccess(level, mutable)) {
                    continue;
                }
                placeBlock(level, mutable, MEMBRANE);

                // Cells in the inner quarter get a 50% chance of a second membrane layer,
                // thickening the crown.
                if (rim < 0.25F && random.nextFloat() < 0.5F
                        && WorldgenBounds.canAccess(level, mutable.above())) {
                    placeBlock(level, mutable.above(), MEMBRANE);
                }
            }
        }

        // Puts a stem block at the exact cap centre. The centre membrane sits one block higher,
        // because rim 0 gives offset 1 and is never skipped.
        placeBlock(level, center, BARK);
    }

    private static void placeClusters(
            WorldGenLevel level,
            BlockPos center,
            float radius,
            RandomSource random) {
        // Places 5 to 10 clusters, each between 1.5 blocks and 55% of the radius from the centre,
        // starting one block below cap-centre height.
        int count = Mth.randomBetweenInclusive(random, 5, 10);
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * Mth.TWO_PI;
            float dist = Mth.randomBetween(random, 1.5F, radius * 0.55F);
            BlockPos pos = center.offset(
                    Mth.floor(Mth.sin(angle) * dist),
                    -1,
                    Mth.floor(Mth.cos(angle) * dist));

            // Walks down at most 5 blocks and stops at the first non-replaceable or inaccessible
            // spot. A cluster goes only where the block directly above is membrane, and at most
            // one per try.
            for (int y = 0; y < 5; y++) {
                BlockPos below = pos.below(y);
                if (!WorldgenBounds.canAccess(level, below)
                        || !WorldgenBounds.canAccess(level, below.above())
                        || !level.getBlockState(below).canBeReplaced()) {
                    break;
                }

                if (level.getBlockState(below.above()).is(MEMBRANE.getBlock())) {
                    level.setBlock(below, CLUSTER, Block.UPDATE_CLIENTS);
                    break;
                }
            }
        }
    }

    private static void placeWarpedVines(
            WorldGenLevel level,
            BlockPos center,
            float radius,
            RandomSource random) {
        // The vine try count grows with the radius; radius 7 gives floor(15.4)=15.
        int count = Mth.floor(radius * 2.2F);
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * Mth.TWO_PI;
            // Tries land between 30% and 95% of the radius from the centre.
            float dist = Mth.randomBetween(random, radius * 0.3F, radius * 0.95F);
            int offsetX = Mth.floor(Mth.sin(angle) * dist);
            int offsetZ = Mth.floor(Mth.cos(angle) * dist);
            BlockPos start = findDenseVineStart(level, center, offsetX, offsetZ);
            if (start != null) {
                // Requests 3 to 8 blocks; fewer than 3 free blocks means no chain is placed.
                placeDenseVineChain(level, start, Mth.randomBetweenInclusive(random, 3, 8));
            }
        }
    }

    private static void placeRoots(
            WorldGenLevel level,
            BlockPos origin,
            float radius,
            RandomSource random) {
        // At least 4 roots; radius 5.6 gives 11.
        int count = Math.max(4, Mth.floor(radius * 2.0F));
        for (int i = 0; i < count; i++) {
            float angle = i * Mth.TWO_PI / count + Mth.randomBetween(random, -0.2F, 0.2F);
            // Each root runs from one block above the origin outward, ending between 0.5 below and
            // 0.3 above origin height.
            Vector3f start = new Vector3f(0.0F, 1.0F, 0.0F);
            Vector3f end = new Vector3f(
                    Mth.sin(angle) * radius,
                    Mth.randomBetween(random, -0.5F, 0.3F),
                    Mth.cos(angle) * radius);
            fillLine(level, origin, start, end, BARK, 0);
        }
    }

    /**
     * Each stem point is chosen with probability chance and then gets one placement try on its
     * sides.
     */
    private static void addCyanMoss(
            WorldGenLevel level,
            BlockPos origin,
            List<Vector3f> points,
            RandomSource random,
            float chance) {
        for (Vector3f point : points) {
            if (random.nextFloat() > chance) {
                continue;
            }
            placeCyanMossAround(level, origin.offset(
                    Mth.floor(point.x()),
                    Mth.floor(point.y()),
                    Mth.floor(point.z())), random, 1);
        }
    }

    private static void placeCyanMossAround(
            WorldGenLevel level,
            BlockPos supportPos,
            RandomSource random,
            int attempts) {
        // Starts at a random horizontal side, tries all four in rotation (&3 wraps the index), and
        // stops once attempts placements have succeeded. Each fern faces away from its support.
        Direction firstDirection = Direction.from2DDataValue(random.nextInt(4));

        for (int i = 0; i < 4 && attempts > 0; i++) {
            Direction direction = Direction.from2DDataValue((firstDirection.get2DDataValue() + i) & 3);
            BlockPos pos = supportPos.relative(direction);
            BlockState state = ModBlocks.JUNGLE_FERN.defaultBlockState()
                    .setValue(HorizontalFacingAttachedPlantBlock.FACING, direction);
            if (placeDecoration(level, pos, state)) {
                attempts--;
            }
        }
    }

    /**
     * Sucht unter Pilzkappen-/Stammbloecken die tiefste freie Position als Start einer Vine-Kette.
     */
    private static BlockPos findDenseVineStart(WorldGenLevel level, BlockPos center, int offsetX, int offsetZ) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockPos candidate = null;
        int x = center.getX() + offsetX;
        int z = center.getZ() + offsetZ;

        if (!WorldgenBounds.canAccessColumn(level, x, z)) {
            return null;
        }

        // Scans from +4 down to -5 and overwrites candidate on every hit, so the lowest support
        // with a replaceable block below it wins. Returns null when there is none.
        for (int y = center.getY() + 4; y >= center.getY() - 5; y--) {
            mutable.set(x, y, z);
            if (!WorldgenBounds.canAccess(level, mutable)
                    || !isDenseVineSupport(level.getBlockState(mutable))) {
                continue;
            }

            BlockPos below = mutable.below();
            if (WorldgenBounds.canAccess(level, below) && level.getBlockState(below).canBeReplaced()) {
                candidate = below.immutable();
            }
        }

        return candidate;
    }

    /**
     * Membrane and stem blocks count as support.
     */
    private static boolean isDenseVineSupport(BlockState state) {
        return state.is(MEMBRANE.getBlock())
                || state.is(BARK.getBlock())
                || state.is(LOG.getBlock());
    }

    /**
     * Counts free blocks downward, up to length, and stops at the first blocked or inaccessible
     * one.
     */
    private static void placeDenseVineChain(WorldGenLevel level, BlockPos start, int length) {
        int actualLength = 0;
        for (int i = 0; i < length; i++) {
            BlockPos below = start.below(i);
            if (!WorldgenBounds.canAccess(level, below) || !level.getBlockState(below).canBeReplaced()) {
                break;
            }

            actualLength++;
        }

        // A chain needs at least top, middle and bottom. For actualLength 5, the top goes at
        // start, middles at 1 to 3 below, and the bottom at 4 below.
        if (actualLength < 3) {
            return;
        }

        BlockPos.MutableBlockPos mutable = start.mutable();
        level.setBlock(mutable, DENSE_VINE_TOP, Block.UPDATE_CLIENTS);
        for (int i = 1; i < actualLength - 1; i++) {
            mutable.move(0, -1, 0);
            level.setBlock(mutable, DENSE_VINE_MIDDLE, Block.UPDATE_CLIENTS);
        }
        mutable.move(0, -1, 0);
        level.setBlock(mutable, DENSE_VINE_BOTTOM, Block.UPDATE_CLIENTS);
    }

    private static void fillSpline(
            WorldGenLevel level,
            BlockPos origin,
            List<Vector3f> points,
            BlockState state,
            int radius) {
        // Draws consecutive point pairs; a list with fewer than two points draws nothing.
        for (int i = 1; i < points.size(); i++) {
            fillLine(level, origin, points.get(i - 1), points.get(i), state, radius);
        }
    }

    private static void fillLine(
            WorldGenLevel level,
            BlockPos origin,
            Vector3f start,
            Vector3f end,
            BlockState state,
            int radius) {
        float dx = end.x() - start.x();
        float dy = end.y() - start.y();
        float dz = end.z() - start.z();
        // Steps by the largest axis extent plus one, so samples are under one block apart. For
        // example, dx=4.6 gives count 5 and samples at delta 0, 0.2 … 1.
        int count = Mth.floor(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) + 1.0F);

        for (int i = 0; i <= count; i++) {
            float delta = count == 0 ? 0.0F : (float) i / count;
            BlockPos pos = origin.offset(
                    Mth.floor(Mth.lerp(delta, start.x(), end.x())),
                    Mth.floor(Mth.lerp(delta, start.y(), end.y())),
                    Mth.floor(Mth.lerp(delta, start.z(), end.z())));

            if (radius <= 0) {
                placeBlock(level, pos, state);
            } else {
                placeBlob(level, pos, state, radius);
            }
        }
    }

    private static void placeBlob(WorldGenLevel level, BlockPos center, BlockState state, int radius) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps offsets inside the sphere; radius 1 gives the centre plus its 6 face
                    // neighbours.
                    if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                        mutable.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                        placeBlock(level, mutable, state);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the position is accessible and replaceable, the state can survive
     * there, and the block was written.
     */
    private static boolean placeDecoration(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (!WorldgenBounds.canAccess(level, pos)) {
            return false;
        }

        if (level.getBlockState(pos).canBeReplaced() && state.canSurvive(level, pos)) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            return true;
        }

        return false;
    }

    private static void placeBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (!WorldgenBounds.canAccess(level, pos)) {
            return;
        }

        // Any state with an AXIS property is forced vertical.
        if (state.hasProperty(RotatedPillarBlock.AXIS)) {
            state = state.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        }

        // Occupied non-replaceable blocks are left untouched.
        if (level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
