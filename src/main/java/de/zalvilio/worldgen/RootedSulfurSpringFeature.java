/*
 * Places a configured sulfur spring on a cave floor below the origin, then scatters sulfur blocks
 * into the nearby rock as roots. place runs a fixed chain of steps. The origin must be air, and
 * findFloorAnchor walks down to a floor with two blocks of headroom. hasTerrainSupport checks that
 * the ground around and beneath that spot is mostly solid, and then the registered spring feature
 * is looked up and placed. Only when the spring placement succeeds does placeRoots run. A failed
 * step returns false before placeRoots writes anything, and no state is kept between calls.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class RootedSulfurSpringFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Looked up in the configured-feature registry on each placement; if no entry has this id,
     * place returns false.
     */
    private static final Identifier SULFUR_SPRING_ID = Identifier.fromNamespaceAndPath("deadline", "sulfur_spring");
    private static final Identifier SULFUR_BLOCK_ID = Identifier.withDefaultNamespace("sulfur");
    /**
     * Only blocks in this tag can be turned into sulfur roots.
     */
    private static final TagKey<net.minecraft.world.level.block.Block> ROOT_REPLACEABLE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("deadline", "sulfur_root_replaceable"));
    /**
     * Blocks in this tag count as floor and as support even when they are not solid.
     */
    private static final TagKey<net.minecraft.world.level.block.Block> HOSTS = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("deadline", "sulfur_pool_hosts"));
    /**
     * Maximum number of blocks findFloorAnchor steps below the origin.
     */
    private static final int CAVE_FLOOR_SCAN_DEPTH = 20;
    private static final int SUPPORT_RADIUS = 8;
    /**
     * Together with SUPPORT_RING_MAX_SQ this keeps columns whose squared horizontal distance lies
     * in 25..81, about 5 to 9 blocks out, limited to the square that SUPPORT_RADIUS spans.
     */
    private static final int SUPPORT_RING_MIN_SQ = 25;
    private static final int SUPPORT_RING_MAX_SQ = 81;
    private static final int SUPPORT_MIN_PERCENT = 68;
    /**
     * Of the 25 blocks in the foundation layer under the anchor, at least this many must be
     * support blocks.
     */
    private static final int FOUNDATION_MIN_SOLID = 18;
    /**
     * Rejected offsets still use up a try, so fewer roots than this may be placed.
     */
    private static final int ROOT_ATTEMPTS = 28;

    public RootedSulfurSpringFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        // The origin must be open air, so the downward scan starts from an opening rather than
        // from inside rock.
        if (!level.getBlockState(origin).isAir()) {
            return false;
        }

        BlockPos anchor = findFloorAnchor(level, origin);
        if (anchor == null || !hasTerrainSupport(level, anchor)) {
            return false;
        }

        // Placing the spring is left to the registered feature at the anchor, and roots are only
        // added when it reports success.
        ConfiguredFeature<?, ?> sulfurSpring = lookupSulfurSpring(level);
        if (sulfurSpring == null || !sulfurSpring.place(level, context.chunkGenerator(), context.random(), anchor)) {
            return false;
        }

        placeRoots(level, context.random(), anchor);
        return true;
    }

    private static ConfiguredFeature<?, ?> lookupSulfurSpring(WorldGenLevel level) {
        Registry<ConfiguredFeature<?, ?>> configuredFeatures = level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE);
        return configuredFeatures.getValue(SULFUR_SPRING_ID);
    }

    /**
     * Steps down one block at a time for up to CAVE_FLOOR_SCAN_DEPTH blocks. It returns the first
     * block above a valid floor when that block and the one above it are both air; a floor without
     * that headroom is skipped and the scan goes lower. With origin y=40, floors from y=39 down to
     * y=20 are checked. It returns null on leaving the build height or when no spot is found.
     */
    private static BlockPos findFloorAnchor(WorldGenLevel level, BlockPos origin) {
        BlockPos.MutableBlockPos cursor = origin.mutable();

        for (int step = 0; step < CAVE_FLOOR_SCAN_DEPTH; step++) {
            cursor.move(Direction.DOWN);
            if (level.isOutsideBuildHeight(cursor.getY())) {
                return null;
            }

            if (!isValidFloor(level, cursor)) {
                continue;
            }

            BlockPos anchor = cursor.above();
            if (level.getBlockState(anchor).isAir() && level.getBlockState(anchor.above()).isAir()) {
                return anchor.immutable();
            }
        }

        return null;
    }

    /**
     * A floor must hold no fluid and must either be in HOSTS or be solid, which is the same test
     * as isValidSupport.
     */
    private static boolean isValidFloor(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getFluidState().isEmpty() && (state.is(HOSTS) || state.isSolid());
    }

    /**
     * Both checks must pass. First, a ring of columns about 5 to 9 blocks out is sampled five
     * layers deep below the anchor, and at least SUPPORT_MIN_PERCENT of those samples must be
     * support blocks; with 300 samples that means 204. Second, the 5x5 layer three blocks under
     * the anchor needs at least FOUNDATION_MIN_SOLID support blocks.
     */
    private static boolean hasTerrainSupport(WorldGenLevel level, BlockPos anchor) {
        int shellSolid = 0;
        int shellSamples = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -SUPPORT_RADIUS; dx <= SUPPORT_RADIUS; dx++) {
            for (int dz = -SUPPORT_RADIUS; dz <= SUPPORT_RADIUS; dz++) {
                int distanceSq = dx * dx + dz * dz;
                if (distanceSq < SUPPORT_RING_MIN_SQ || distanceSq > SUPPORT_RING_MAX_SQ) {
                    continue;
                }

                for (int dy = -5; dy <= -1; dy++) {
                    cursor.set(anchor.getX() + dx, anchor.getY() + dy, anchor.getZ() + dz);
                    shellSamples++;
                    if (isValidSupport(level.getBlockState(cursor))) {
                        shellSolid++;
                    }
                }
            }
        }

        // Tests shellSolid/shellSamples >= 68/100 in integer form without dividing; the zero check
        // rejects an empty ring.
        if (shellSamples == 0 || shellSolid * 100 < shellSamples * SUPPORT_MIN_PERCENT) {
            return false;
        }

        int foundationSolid = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                cursor.set(anchor.getX() + dx, anchor.getY() - 3, anchor.getZ() + dz);
                if (isValidSupport(level.getBlockState(cursor))) {
                    foundationSolid++;
                }
            }
        }

        return foundationSolid >= FOUNDATION_MIN_SOLID;
    }

    private static boolean isValidSupport(BlockState state) {
        return state.getFluidState().isEmpty() && (state.is(HOSTS) || state.isSolid());
    }

    /**
     * dx and dz are each the difference of two draws from 0..6, so they range from -6 to 6 and
     * cluster near 0. Offsets with dx²+dz² above 18, beyond about 4.2 blocks, are dropped, and dy
     * ranges from -2 to 2. A block becomes sulfur only if it is in ROOT_REPLACEABLE and touches
     * air, so roots appear on exposed rock.
     */
    private static void placeRoots(WorldGenLevel level, RandomSource random, BlockPos anchor) {
        BlockState sulfur = sulfurState();
        if (sulfur.isAir()) {
            return;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int attempt = 0; attempt < ROOT_ATTEMPTS; attempt++) {
            int dx = random.nextInt(7) - random.nextInt(7);
            int dy = random.nextInt(5) - 2;
            int dz = random.nextInt(7) - random.nextInt(7);
            if (dx * dx + dz * dz > 18) {
                continue;
            }

            cursor.set(anchor.getX() + dx, anchor.getY() + dy, anchor.getZ() + dz);
            BlockState current = level.getBlockState(cursor);
            if (current.is(ROOT_REPLACEABLE) && hasNearbyAir(level, cursor)) {
                // UPDATE_CLIENTS sends the change to clients without a neighbour update.
                level.setBlock(cursor, sulfur, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Checks all six neighbours, above and below included.
     */
    private static boolean hasNearbyAir(WorldGenLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(pos.relative(direction)).isAir()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null registry result becomes air, and placeRoots treats air as having no sulfur block to
     * place.
     */
    private static BlockState sulfurState() {
        net.minecraft.world.level.block.Block sulfur = BuiltInRegistries.BLOCK.getValue(SULFUR_BLOCK_ID);
        return sulfur == null ? Blocks.AIR.defaultBlockState() : sulfur.defaultBlockState();
    }
}
