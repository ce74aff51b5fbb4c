/*
 * Builds one giant fungus: a gently leaning stem of mushroom stem blocks, a domed warped wart cap
 * at its tip, a ring of roots at the base, and fern and cocoa decorations on the stem. place makes
 * four stem control points with makeStem and reuses them for the stem, the cap position, the ferns
 * and the cocoa, so all pieces line up. Every block goes through placeBlock or placeDecoration,
 * which only overwrite replaceable blocks, so existing terrain clips the shape. The height range
 * and cap multiplier come from the constructor; the codec config carries nothing.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.HorizontalFacingAttachedPlantBlock;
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
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.joml.Vector3f;

public class WarpedJellyshroomFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState LOG = Blocks.MUSHROOM_STEM.defaultBlockState();
    private static final BlockState BARK = Blocks.MUSHROOM_STEM.defaultBlockState();
    private static final BlockState CAP = Blocks.WARPED_WART_BLOCK.defaultBlockState();

    private final int minHeight;
    private final int maxHeight;
    private final float capScale;

    public WarpedJellyshroomFeature(Codec<NoneFeatureConfiguration> codec) {
        // The defaults are a height of 5 to 8 inclusive and an unscaled cap.
        this(codec, 5, 8, 1.0F);
    }

    public WarpedJellyshroomFeature(Codec<NoneFeatureConfiguration> codec, int minHeight, int maxHeight, float capScale) {
        super(codec);
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.capScale = capScale;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // Only the block under origin is checked; the rest of the volume is not tested before
        // building.
        if (level.getBlockState(origin.below()).isAir()) {
            return false;
        }

        int height = Mth.randomBetweenInclusive(random, minHeight, maxHeight);
        List<Vector3f> stem = makeStem(height, random);
        fillSpline(level, origin, stem, BARK, 0);

        // The last control point is the tip at y = height. Its horizontal offsets stay under 0.9,
        // so the cap center lands at most one block off the origin column.
        Vector3f tip = stem.get(stem.size() - 1);
        BlockPos capCenter = origin.offset(Mth.floor(tip.x()), Mth.floor(tip.y()),
                Mth.floor(tip.z()));
        // The cap radius is height times a random factor from 0.72 to 0.95 times capScale; height
        // 8 with factor 0.8 gives 6.4.
        placeCap(level, capCenter, height * Mth.randomBetween(random, 0.72F, 0.95F) * capScale, random);
        // Roots start one block above origin and reach about 0.45 of the height, e.g. 3.6 blocks
        // for height 8.
        placeRoots(level, origin.above(1), height * 0.45F, random);
        addCyanMoss(level, origin, stem, random);
        addSmallJellyshrooms(level, origin, stem, random);
        return true;
    }

    /**
     * Points sit at progress 0, 1/3, 2/3 and 1, with y rising linearly to height. x and z follow
     * sin/cos of a random phase scaled by 0.9 * progress, so the base point is exactly at origin
     * and the lean grows toward the top.
     */
    private static List<Vector3f> makeStem(int height, RandomSource random) {
        List<Vector3f> points = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            float progress = i / 3.0F;
            points.add(new Vector3f(
                    Mth.sin(progress * Mth.PI + random.nextFloat()) * progress * 0.9F,
                    height * progress,
                    Mth.cos(progress * Mth.PI + random.nextFloat()) * progress * 0.9F));
        }
        return points;
    }

    private static void placeCap(WorldGenLevel level, BlockPos center, float radius, RandomSource random) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // The loop bound is at least 2 even for tiny radii, but the distance check below still
        // trims to the real radius.
        int wholeRadius = Math.max(2, Mth.ceil(radius));
        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                float dist = Mth.sqrt(dx * dx + dz * dz);
                // The random cut only applies when dist/radius exceeds 0.82, thinning the rim; a
                // cell at dist equal to radius is dropped with chance about 0.081.
                if (dist > radius || random.nextFloat() < (dist / radius - 0.82F) * 0.45F) {
                    continue;
                }
                // This gives the dome: the center sits floor(1.1) = 1 block above center, half
                // radius floor(0.2) = 0, and the rim floor(-0.7) = -1.
                int y = Mth.floor((1.0F - dist / radius) * 1.8F - 0.7F);
                mutable.set(center.getX() + dx, center.getY() + y, center.getZ() + dz);
                placeBlock(level, mutable, CAP);
            }
        }
        // A stem block goes at the cap center last, and only lands if that spot is still
        // replaceable.
        placeBlock(level, center, BARK);
    }

    private static void placeRoots(WorldGenLevel level, BlockPos origin, float radius, RandomSource random) {
        // There are at least four roots; height 8 gives radius 3.6 and floor(10.8) = 10 roots.
        int count = Math.max(4, Mth.floor(radius * 3.0F));
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced, each with up to 0.25 radians of jitter.
            float angle = i * Mth.TWO_PI / count + Mth.randomBetween(random, -0.25F, 0.25F);
            Vector3f start = new Vector3f(0.0F, 0.2F, 0.0F);
            Vector3f end = new Vector3f(Mth.sin(angle) * radius,
                    Mth.randomBetween(random, -0.6F, 0.1F), Mth.cos(angle) * radius);
            fillLine(level, origin, start, end, BARK, 0);
        }
    }

    private static void addCyanMoss(WorldGenLevel level, BlockPos origin, List<Vector3f> points, RandomSource random) {
        for (Vector3f point : points) {
            // Each stem point, base included, tries for a fern with chance 0.65.
            if (random.nextFloat() > 0.65F) {
                continue;
            }
            placeCyanMossAround(level, origin.offset(Mth.floor(point.x()), Mth.floor(point.y()),
                    Mth.floor(point.z())), random, 1);
        }
    }

    private static void addSmallJellyshrooms(WorldGenLevel level, BlockPos origin, List<Vector3f> points, RandomSource random) {
        for (Vector3f point : points) {
            // Each stem point gets a cocoa with chance 0.35.
            if (random.nextFloat() > 0.35F) {
                continue;
            }
            BlockPos support = origin.offset(Mth.floor(point.x()), Mth.floor(point.y()),
                    Mth.floor(point.z()));
            Direction direction = Direction.from2DDataValue(random.nextInt(4));
            BlockPos pos = support.relative(direction);
            // The cocoa sits beside the stem point facing back toward it, at age 1 or 2. It goes
            // through placeBlock, which checks only replaceability, not survival.
            BlockState cocoa = Blocks.COCOA.defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, direction.getOpposite())
                    .setValue(CocoaBlock.AGE,
                            Mth.randomBetweenInclusive(random, 1, 2));
            placeBlock(level, pos, cocoa);
        }
    }

    private static void placeCyanMossAround(WorldGenLevel level, BlockPos supportPos, RandomSource random, int attempts) {
        Direction firstDirection = Direction.from2DDataValue(random.nextInt(4));
        // Directions are tried clockwise from a random start, wrapping with & 3, until attempts
        // placements succeed. The caller passes 1, so each point gets at most one fern.
        for (int i = 0; i < 4 && attempts > 0; i++) {
            Direction direction = Direction.from2DDataValue(firstDirection.get2DDataValue() + i & 3);
            BlockPos pos = supportPos.relative(direction);
            BlockState state = ModBlocks.JUNGLE_FERN.defaultBlockState()
                    .setValue(HorizontalFacingAttachedPlantBlock.FACING, direction);
            if (placeDecoration(level, pos, state)) {
                attempts--;
            }
        }
    }

    private static void fillSpline(WorldGenLevel level, BlockPos origin, List<Vector3f> points, BlockState state, int radius) {
        for (int i = 1; i < points.size(); i++) {
            fillLine(level, origin, points.get(i - 1), points.get(i), state, radius);
        }
    }

    private static void fillLine(WorldGenLevel level, BlockPos origin, Vector3f start, Vector3f end, BlockState state, int radius) {
        float dx = end.x() - start.x();
        float dy = end.y() - start.y();
        float dz = end.z() - start.z();
        // The sample count is the largest axis span plus one, floored, so it is at least 1 and
        // steps stay under one block per axis. i runs to count inclusive, so both endpoints are
        // placed; a span of 2 gives count 3 and samples at 0, 1/3, 2/3 and 1.
        int count = Mth.floor(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) + 1.0F);
        for (int i = 0; i <= count; i++) {
            float delta = count == 0 ? 0.0F : (float) i / count;
            BlockPos pos = origin.offset(Mth.floor(Mth.lerp(delta, start.x(), end.x())),
                    Mth.floor(Mth.lerp(delta, start.y(), end.y())),
                    Mth.floor(Mth.lerp(delta, start.z(), end.z())));
            placeBlock(level, pos, state);
        }
    }

    private static boolean placeDecoration(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (!level.getBlockState(pos).canBeReplaced()) {
            return false;
        }
        if (!state.canSurvive(level, pos)) {
            return false;
        }
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        return true;
    }

    private static void placeBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Pillar states are forced upright, and states without an axis pass through unchanged.
        if (state.hasProperty(RotatedPillarBlock.AXIS)) {
            state = state.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        }
        // Non-replaceable blocks are left as they are, so stem, cap and roots never overwrite
        // solid terrain.
        if (level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
