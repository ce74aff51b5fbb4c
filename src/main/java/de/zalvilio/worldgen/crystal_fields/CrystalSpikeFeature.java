/*
 * Grows an obsidian and amethyst spike on end stone, calcite, obsidian or amethyst ground. place
 * finds the top solid block of the origin column and checks that block and a disk of neighbours
 * for footing, then draws a height and width. It lays a flared base around the origin and stacks
 * shrinking layers of crying-obsidian core inside a purple-glass shell. Below the spike it hangs a
 * spline-shaped stem down to the next solid support, and last it sprouts amethyst buds from
 * budding amethyst in the area. Spike, base and buds draw on the context's RandomSource, while
 * stem block picks blend seeded noise with a position hash.
 */
package de.zalvilio.worldgen.crystal_fields;

import com.mojang.serialization.Codec;

import de.zalvilio.worldgen.structure.piece.OpenSimplexNoise;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.betterx.bclib.sdf.SDF;
import org.betterx.bclib.sdf.operator.SDFSubtraction;
import org.betterx.bclib.sdf.operator.SDFUnion;
import org.betterx.bclib.util.BlocksHelper;
import org.betterx.bclib.util.SplineHelper;
import org.joml.Vector3f;

public class CrystalSpikeFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Block states for the tapered spike layers. The PRIMARY and SECONDARY pairs feed the
     * noise-driven stem, BASE_A and BASE_B feed the flared base, and the budding amethyst in
     * BASE_B is what decorateBuddingAmethyst later grows buds from.
     */
    private static final BlockState CORE = Blocks.CRYING_OBSIDIAN.defaultBlockState();
    private static final BlockState SHELL = ((Block) Blocks.STAINED_GLASS.purple()).defaultBlockState();
    private static final BlockState BASE_A = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState BASE_B = Blocks.BUDDING_AMETHYST.defaultBlockState();
    private static final BlockState CORE_PRIMARY = Blocks.CRYING_OBSIDIAN.defaultBlockState();
    private static final BlockState CORE_SECONDARY = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState SHELL_PRIMARY = Blocks.AMETHYST_BLOCK.defaultBlockState();
    private static final BlockState SHELL_SECONDARY = ((Block) Blocks.STAINED_GLASS.purple()).defaultBlockState();
    private static final BlockState BASE_PRIMARY = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState BASE_SECONDARY = Blocks.AMETHYST_BLOCK.defaultBlockState();
    /**
     * All six directions, so a bud can point up, down or sideways from its budding block.
     */
    private static final Direction[] BUD_DIRECTIONS = Direction.values();
    /**
     * Used both as the depth of the flared base below the origin and as the stem's start offset,
     * so the stem begins at the base's lowest layer.
     */
    private static final int STEM_TRANSITION_LAYERS = 3;

    public CrystalSpikeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        // The whole placement fails when no solid block lies above the world floor margin, or when
        // that block is not an accepted ground type.
        BlockPos groundPos = findGround(level, context.origin());
        if (groundPos == null || !canPlaceOn(level, groundPos)) {
            return false;
        }
        // A radius-3 disk covers 37 columns and needs 23 of them supported. This coarse check runs
        // before any random draw.
        if (!hasStableFooting(level, groundPos, 3)) {
            return false;
        }

        BlockPos origin = groundPos;

        // Lifts the spike 0 to 3 blocks above the ground block. The base reaches 3 layers down, so
        // even at the highest lift it still meets the ground block.
        origin = origin.above(random.nextInt(4));

        // Height is 7 to 10. Width is height/4 (1 for 7, 2 for 8 to 10) plus 0 or 1, so it ends up
        // 1 to 3.
        int height = 7 + random.nextInt(4);
        int width = height / 4 + random.nextInt(2);

        // Rare floating variant: about 1 in 18 spikes wider than 1 are raised 12 to 45 blocks,
        // made 4 to 11 taller and at least 2 or 3 wide. buildStem later bridges the gap down to
        // solid ground.
        if (width > 1 && random.nextInt(18) == 0) {
            origin = origin.above(12 + random.nextInt(34));
            height += 4 + random.nextInt(8);
            width = Math.max(width, 2 + random.nextInt(2));
        }

        // Rechecked with the final footprint radius, still around groundPos rather than the lifted
        // origin. Radius 2 covers 21 columns and needs 13 of them supported.
        if (!hasStableFooting(level, groundPos, Math.max(2, width + 1))) {
            return false;
        }

        buildBase(level, random, origin, Math.max(2, width + 1), STEM_TRANSITION_LAYERS);
        buildSpike(level, random, origin, height, width);
        // Runs after the base has placed budding amethyst and after the spike has filled its
        // cells, so buds only go into air the spike left free.
        decorateBuddingAmethyst(level, random, origin, height, width + 1);

        return true;
    }

    /**
     * Starts at the WORLD_SURFACE_WG heightmap value, the first free block above the surface, and
     * walks down through empty blocks. It returns null once the walk reaches two blocks above the
     * minimum build height, and otherwise returns the mutable cursor itself.
     */
    private static BlockPos findGround(WorldGenLevel level, BlockPos origin) {
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(origin.getX(), surfaceY, origin.getZ());

        while (level.isEmptyBlock(cursor) && cursor.getY() > level.getMinY() + 2) {
            cursor.move(Direction.DOWN);
        }
        if (cursor.getY() <= level.getMinY() + 2) {
            return null;
        }
        return cursor;
    }

    private static boolean canPlaceOn(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.isFaceSturdy(level, pos, Direction.UP)) {
            return false;
        }
        return state.is(Blocks.END_STONE)
                || state.is(Blocks.AMETHYST_BLOCK)
                || state.is(Blocks.BUDDING_AMETHYST)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.CRYING_OBSIDIAN);
    }

    /**
     * Counts the columns inside a circle of radius+0.25 around groundPos, and how many of them
     * have a supportive block at ground level or one below. Passing needs 60% of the columns,
     * rounded up, and never fewer than 4. The 0.25 pad admits edge columns such as (3,1), where 10
     * exceeds 9 but not 10.5625.
     */
    private static boolean hasStableFooting(WorldGenLevel level, BlockPos groundPos, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int total = 0;
        int supported = 0;
        float radiusSq = (radius + 0.25F) * (radius + 0.25F);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radiusSq) {
                    continue;
                }
                total++;
                cursor.set(groundPos.getX() + dx, groundPos.getY(), groundPos.getZ() + dz);
                if (isSupportive(level, cursor) || isSupportive(level, cursor.below())) {
                    supported++;
                }
            }
        }
        return total > 0 && supported >= Math.max(4, Mth.ceil(total * 0.6F));
    }

    /**
     * A block is supportive when it has a sturdy upward face and BlocksHelper does not treat it as
     * replaceable or a plant.
     */
    private static boolean isSupportive(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isFaceSturdy(level, pos, Direction.UP) && !BlocksHelper.replaceableOrPlant(state);
    }

    /**
     * Fills depth+1 disc layers from y=-depth up to 0, shrinking by 0.35 per layer downward;
     * radius 2 with depth 3 gives radii 0.95, 1.3, 1.65 and 2. Each block is obsidian with 65%
     * chance, else budding amethyst. It is set without any replace check, so it overwrites
     * whatever stands there.
     */
    private static void buildBase(WorldGenLevel level, RandomSource random, BlockPos center, int radius, int depth) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = -depth; y <= 0; y++) {
            float layerRadius = radius - Math.abs(y) * 0.35F;
            int ceilRadius = Mth.ceil(layerRadius);
            for (int dx = -ceilRadius; dx <= ceilRadius; dx++) {
                for (int dz = -ceilRadius; dz <= ceilRadius; dz++) {
                    double distance = dx * dx + dz * dz;
                    if (distance > layerRadius * layerRadius) {
                        continue;
                    }
                    cursor.set(center.getX() + dx, center.getY() + y, center.getZ() + dz);
                    level.setBlock(cursor, random.nextFloat() < 0.65F ? BASE_A : BASE_B, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Stacks height layers whose scale falls linearly from width at yOff 0 toward 0 at the top.
     * Each layer spans ceil(scale) and fills the offsets whose distance fits within scale, with a
     * core disc of radius max(0.55, scale-0.9).
     */
    private static void buildSpike(WorldGenLevel level, RandomSource random, BlockPos origin, int height, int width) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int yOff = 0; yOff < height; yOff++) {
            float scale = width * (1.0F - (yOff / (float) height));
            int currentWidth = Mth.ceil(scale);
            float coreScale = Math.max(0.55F, scale - 0.9F);

            for (int xo = -currentWidth; xo <= currentWidth; xo++) {
                // Measuring from 0.25 inside each block's offset makes the circle slightly fuller.
                // For width 2 at yOff 0, offset (1,0) gives 0.625, under 1.21, so it is core.
                // Offset (2,0) gives 3.125, inside 4, so it is shell. Offset (2,2) gives 6.125 and
                // is skipped.
                float dx = Mth.abs(xo) - 0.25F;
                for (int zo = -currentWidth; zo <= currentWidth; zo++) {
                    float dz = Mth.abs(zo) - 0.25F;
                    // The centre column always passes, so near the tip, where scale is tiny, the
                    // spike keeps a one-block point. Because coreScale is at least 0.55 (0.3025
                    // against 0.125), that block is core when placed.
                    if ((xo != 0 || zo != 0) && dx * dx + dz * dz > scale * scale) {
                        continue;
                    }

                    boolean edgeBlock = xo == -currentWidth || xo == currentWidth || zo == -currentWidth || zo == currentWidth;
                    // Edge thinning applies only to layers wider than 2 in the lower 35% of the
                    // spike. There each block on the bounding square's edge is skipped with 25%
                    // chance.
                    boolean canThinEdge = currentWidth > 2 && yOff < height * 0.35F;
                    boolean thinUpper = edgeBlock && canThinEdge && random.nextFloat() > 0.75F;
                    if (!thinUpper) {
                        placeCrystalBlock(level, cursor.set(origin.getX() + xo, origin.getY() + yOff, origin.getZ() + zo), dx, dz, coreScale);
                    }

                    // Mirror the lowest layers below the origin
                    if (yOff != 0 && yOff <= 3) {
                        // Layers 1 to 3 reuse their own footprint and distances, so the three
                        // layers below origin are as wide as those above rather than tapering.
                        placeCrystalBlock(level, cursor.set(origin.getX() + xo, origin.getY() - yOff, origin.getZ() + zo), dx, dz, coreScale);
                    }
                }
            }
        }
        // Three below origin is the bottom of both the mirrored layers and the base.
        buildStem(level, random, origin.below(STEM_TRANSITION_LAYERS), width);
    }

    /**
     * Bridges from stemStart down to the first solid block below it, and does nothing when that
     * support is at most one block down. The shape is a hollow tube (outer SDF minus an inner
     * void) unioned with a thinner core along the same spline. It is filled from stemStart,
     * replacing only what canReplaceForSpike allows, and reinforceStemCore then adds a straight
     * column.
     */
    private static void buildStem(WorldGenLevel level, RandomSource random, BlockPos stemStart, int width) {
        BlockPos support = findStemSupport(level, stemStart.below());
        if (support == null) {
            return;
        }

        int stemLength = stemStart.getY() - support.getY();
        if (stemLength <= 1) {
            return;
        }

        OpenSimplexNoise noise = new OpenSimplexNoise(random.nextLong());
        List<Vector3f> spline = makeStemSpline(random, stemLength, width);

        // For width 2 the outer radius runs 1.16 to 0.60, the inner void 0.74 to 0.44, and the
        // core 0.46 to 0.21. For width 1 the floors hold the outer radius at 0.95 and the core at
        // 0.40.
        float outerRadius = Math.max(0.95F, width * 0.58F);
        float outerTipRadius = Math.max(0.36F, outerRadius * 0.52F);
        float coreRadius = Math.max(0.40F, outerRadius * 0.4F);
        float coreTipRadius = Math.max(0.16F, coreRadius * 0.45F);

        SDF outer = SplineHelper.buildSDF(spline, outerRadius, outerTipRadius, pos -> pickStemShellBlock(pos, noise));
        SDF innerVoid = SplineHelper.buildSDF(spline, Math.max(0.22F, outerRadius - 0.42F), Math.max(0.10F, outerTipRadius - 0.16F), pos -> SHELL_PRIMARY);
        SDF shell = new SDFSubtraction().setSourceA(outer).setSourceB(innerVoid);

        SDF core = SplineHelper.buildSDF(spline, coreRadius, coreTipRadius, pos -> pickStemCoreBlock(pos, noise));
        SDF stem = new SDFUnion().setSourceA(shell).setSourceB(core);

        stem.setReplaceFunction(CrystalSpikeFeature::canReplaceForSpike);
        stem.fillRecursive(level, stemStart);
        reinforceStemCore(level, stemStart, support, noise);
    }

    /**
     * Points are relative to stemStart and run from (0,0,0) down to a tip at -stemLength, within
     * ±0.55 horizontally. Drift grows with width and length up to 1.35; width 2 and length 20 give
     * 0.22+0.4+0.24 = 0.86. The loop skips the first point and bends the rest by one shared
     * direction weighted by sin(progress·π), largest mid-stem. Each bent point is clamped to
     * ±(0.12+progress·drift), so the bow stays bounded.
     */
    private static List<Vector3f> makeStemSpline(RandomSource random, int stemLength, int width) {
        float tipX = Mth.nextFloat(random, -0.55F, 0.55F);
        float tipZ = Mth.nextFloat(random, -0.55F, 0.55F);
        List<Vector3f> spline = SplineHelper.makeSpline(0, 0, 0, tipX, -stemLength, tipZ, 6);
        float drift = Math.min(1.35F, 0.22F + width * 0.2F + stemLength * 0.012F);
        SplineHelper.offsetParts(spline, random, drift * 0.3F, 0, drift * 0.3F);
        int lastIndex = spline.size() - 1;
        float bendX = Mth.nextFloat(random, -drift, drift);
        float bendZ = Mth.nextFloat(random, -drift, drift);
        for (int i = 1; i < spline.size(); i++) {
            Vector3f point = spline.get(i);
            float progress = i / (float) lastIndex;
            float arc = Mth.sin(progress * Mth.PI);
            float maxDrift = 0.12F + progress * drift;
            point.set(
                    Mth.clamp(point.x() + bendX * arc * 0.65F, -maxDrift, maxDrift),
                    point.y(),
                    Mth.clamp(point.z() + bendZ * arc * 0.65F, -maxDrift, maxDrift)
            );
        }
        return spline;
    }

    /**
     * Walks down from start to the first non-air block with a sturdy top, and returns null if none
     * lies above two blocks over the minimum build height.
     */
    private static BlockPos findStemSupport(WorldGenLevel level, BlockPos start) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos().set(start);
        while (cursor.getY() > level.getMinY() + 2) {
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir() && state.isFaceSturdy(level, cursor, Direction.UP)) {
                return cursor.immutable();
            }
            cursor.move(Direction.DOWN);
        }
        return null;
    }

    /**
     * Writes a core block into each replaceable, glass or amethyst cell of the straight column
     * from stemStart down to just above support, so the stem stays connected even where the spline
     * bows off-axis. It then covers the 3x3 above support with base blocks where replaceable. Core
     * blocks count as replaceable, so this also overwrites the column's lowest cell.
     */
    private static void reinforceStemCore(WorldGenLevel level, BlockPos stemStart, BlockPos support, OpenSimplexNoise noise) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(stemStart.getX(), stemStart.getY(), stemStart.getZ());
        while (cursor.getY() > support.getY()) {
            BlockState state = level.getBlockState(cursor);
            if (canReplaceForSpike(state) || state.is((Block) Blocks.STAINED_GLASS.purple()) || state.is(Blocks.AMETHYST_BLOCK)) {
                level.setBlock(cursor, pickStemCoreBlock(cursor, noise), Block.UPDATE_CLIENTS);
            }
            cursor.move(Direction.DOWN);
        }
        BlockPos.MutableBlockPos footing = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                footing.set(support.getX() + dx, support.getY() + 1, support.getZ() + dz);
                BlockState supportState = level.getBlockState(footing);
                if (canReplaceForSpike(supportState)) {
                    level.setBlock(footing, pickStemBaseBlock(footing, noise), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Blends noise at frequency 0.16 (weight 0.7) with the position hash (weight 0.3). Only blends
     * above 0.68 turn to glass; everything else is amethyst block.
     */
    private static BlockState pickStemShellBlock(BlockPos pos, OpenSimplexNoise noise) {
        float sample = sampleNoise(noise, pos, 0.16F) * 0.7F + hash01(pos) * 0.3F;
        return sample > 0.68F ? SHELL_SECONDARY : SHELL_PRIMARY;
    }

    /**
     * Uses a 0.65/0.35 noise-hash blend at frequency 0.12, picking crying obsidian above 0.5 and
     * obsidian otherwise.
     */
    private static BlockState pickStemCoreBlock(BlockPos pos, OpenSimplexNoise noise) {
        float sample = sampleNoise(noise, pos, 0.12F) * 0.65F + hash01(pos) * 0.35F;
        return sample > 0.5F ? CORE_PRIMARY : CORE_SECONDARY;
    }

    /**
     * Uses a 0.7/0.3 blend at frequency 0.14, picking amethyst block above 0.52 and obsidian
     * otherwise.
     */
    private static BlockState pickStemBaseBlock(BlockPos pos, OpenSimplexNoise noise) {
        float sample = sampleNoise(noise, pos, 0.14F) * 0.7F + hash01(pos) * 0.3F;
        return sample > 0.52F ? BASE_SECONDARY : BASE_PRIMARY;
    }

    /**
     * Leaves non-replaceable blocks untouched, so a spike that grows into other terrain stops at
     * it.
     */
    private static void placeCrystalBlock(WorldGenLevel level, BlockPos pos, float dx, float dz, float coreScale) {
        BlockState existing = level.getBlockState(pos);
        if (!canReplaceForSpike(existing)) {
            return;
        }
        if (dx * dx + dz * dz <= coreScale * coreScale) {
            level.setBlock(pos, CORE, Block.UPDATE_CLIENTS);
        } else {
            level.setBlock(pos, SHELL, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * One replace rule serves the spike layers, the stem SDF and the stem footing. It includes the
     * spike's own materials, so overlapping parts of the spike can overwrite one another.
     */
    private static boolean canReplaceForSpike(BlockState state) {
        return BlocksHelper.replaceableOrPlant(state)
                || state.is(Blocks.AMETHYST_BLOCK)
                || state.is(Blocks.BUDDING_AMETHYST)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.END_STONE)
                || state.is(Blocks.CRYING_OBSIDIAN)
                || state.is((Block) Blocks.STAINED_GLASS.purple());
    }

    /**
     * Scans a box from 4 below origin to height+1 above, reaching radius+2 out, for budding
     * amethyst. Each budding block has a 26% chance to sprout one bud in a random direction, and
     * only into air.
     */
    private static void decorateBuddingAmethyst(WorldGenLevel level, RandomSource random, BlockPos origin, int height, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos attachPos = new BlockPos.MutableBlockPos();
        for (int y = -4; y <= height + 1; y++) {
            for (int dx = -radius - 2; dx <= radius + 2; dx++) {
                for (int dz = -radius - 2; dz <= radius + 2; dz++) {
                    cursor.set(origin.getX() + dx, origin.getY() + y, origin.getZ() + dz);
                    if (!level.getBlockState(cursor).is(Blocks.BUDDING_AMETHYST)) {
                        continue;
                    }
                    if (random.nextFloat() > 0.26F) {
                        continue;
                    }

                    Direction direction = BUD_DIRECTIONS[random.nextInt(BUD_DIRECTIONS.length)];
                    attachPos.set(cursor).move(direction);
                    if (level.getBlockState(attachPos).isAir()) {
                        level.setBlock(attachPos, pickBud(random, direction), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Size odds are cluster 8%, large 16%, medium 32% and small 44%. FACING points away from the
     * budding block, and waterlogging is forced off.
     */
    private static BlockState pickBud(RandomSource random, Direction direction) {
        float roll = random.nextFloat();
        BlockState bud;
        if (roll < 0.08F) {
            bud = Blocks.AMETHYST_CLUSTER.defaultBlockState();
        } else if (roll < 0.24F) {
            bud = Blocks.LARGE_AMETHYST_BUD.defaultBlockState();
        } else if (roll < 0.56F) {
            bud = Blocks.MEDIUM_AMETHYST_BUD.defaultBlockState();
        } else {
            bud = Blocks.SMALL_AMETHYST_BUD.defaultBlockState();
        }
        return bud
                .setValue(AmethystClusterBlock.FACING, direction)
                .setValue(AmethystClusterBlock.WATERLOGGED, false);
    }

    /**
     * Maps an eval result in -1..1 onto 0..1; scale sets the noise frequency per block.
     */
    private static float sampleNoise(OpenSimplexNoise noise, BlockPos pos, float scale) {
        return (float) ((noise.eval(pos.getX() * scale, pos.getY() * scale, pos.getZ() * scale) + 1.0) * 0.5);
    }

    // Deterministic per-position value in [0, 1]
    private static float hash01(BlockPos pos) {
        // Multiply and xor-shift rounds spread neighbouring positions apart. The low 10 bits
        // divided by 1023 then give 0 to 1 inclusive in steps of about 0.001.
        long seed = pos.asLong() * 0x9E3779B97F4A7C15L;
        seed ^= seed >>> 33;
        seed *= 0xFF51AFD7ED558CCDL;
        seed ^= seed >>> 33;
        return (float) ((seed & 1023) / 1023.0);
    }
}
