/*
 * Scatters an elliptical patch of amethyst blocks over existing end stone, amethyst or obsidian
 * surface, and sometimes stands an upward-facing bud or cluster on a converted block. place draws
 * radii of 2 to 4 on each axis around the origin column and resolves each column's own surface
 * through the heightmap. It converts only accepted ground types and reports success only if at
 * least one block changed.
 */
package de.zalvilio.worldgen.crystal_fields;

import com.mojang.serialization.Codec;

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

public class QuartzCrystalGardenFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState PATCH = Blocks.AMETHYST_BLOCK.defaultBlockState();
    /**
     * Bud states are prebuilt facing up and dry, since they only ever sit on top of a patch block.
     */
    private static final BlockState SMALL = Blocks.SMALL_AMETHYST_BUD.defaultBlockState()
            .setValue(AmethystClusterBlock.FACING, Direction.UP)
            .setValue(AmethystClusterBlock.WATERLOGGED, false);
    private static final BlockState MEDIUM = Blocks.MEDIUM_AMETHYST_BUD.defaultBlockState()
            .setValue(AmethystClusterBlock.FACING, Direction.UP)
            .setValue(AmethystClusterBlock.WATERLOGGED, false);
    private static final BlockState LARGE = Blocks.LARGE_AMETHYST_BUD.defaultBlockState()
            .setValue(AmethystClusterBlock.FACING, Direction.UP)
            .setValue(AmethystClusterBlock.WATERLOGGED, false);
    private static final BlockState CLUSTER = Blocks.AMETHYST_CLUSTER.defaultBlockState()
            .setValue(AmethystClusterBlock.FACING, Direction.UP)
            .setValue(AmethystClusterBlock.WATERLOGGED, false);

    public QuartzCrystalGardenFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // One below the WORLD_SURFACE_WG height is the top solid block. The check below rejects a
        // column whose top sits at the world floor.
        int centerY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()) - 1;
        BlockPos center = new BlockPos(origin.getX(), centerY, origin.getZ());
        if (centerY <= level.getMinY() + 1) {
            return false;
        }

        int radiusX = Mth.nextInt(random, 2, 4);
        int radiusZ = Mth.nextInt(random, 2, 4);
        boolean placedAny = false;
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos abovePos = new BlockPos.MutableBlockPos();

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                // Normalized ellipse distance: 0 at the centre and 1 on the rim. For example,
                // radii 4 and 2 at offset (2,1) give 0.25+0.25 = 0.5.
                double ellipse = (dx * dx) / (double) (radiusX * radiusX) + (dz * dz) / (double) (radiusZ * radiusZ);
                if (ellipse > 1.0 + random.nextDouble() * 0.08) {
                    continue;
                }

                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                // Each column uses its own surface height, so the patch follows uneven ground
                // rather than the centre's level.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                groundPos.set(x, y, z);

                BlockState original = level.getBlockState(groundPos);
                if (!canReplaceGround(original)) {
                    continue;
                }

                float edgeFactor = (float) ellipse;
                // Only columns with an ellipse value below 0.88 are converted, each with 78%
                // chance, which frays the rim.
                if (edgeFactor >= 0.88F || random.nextFloat() >= 0.78F) {
                    continue;
                }

                level.setBlock(groundPos, PATCH, Block.UPDATE_CLIENTS);
                placedAny = true;

                // Bud chance falls from 0.28 at the centre to about 0.17 at 0.88. The bud goes
                // down only if the block above is air.
                if (random.nextFloat() < crystalChance(edgeFactor)) {
                    abovePos.set(groundPos).move(Direction.UP);
                    if (level.getBlockState(abovePos).isAir()) {
                        level.setBlock(abovePos, pickCrystal(random), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // False when every column was skipped, for example on ground of another block type.
        return placedAny;
    }

    private static boolean canReplaceGround(BlockState state) {
        return state.is(Blocks.END_STONE)
                || state.is(Blocks.AMETHYST_BLOCK)
                || state.is(Blocks.BUDDING_AMETHYST)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.CRYING_OBSIDIAN);
    }

    private static float crystalChance(float edgeFactor) {
        return Math.max(0.1F, 0.28F - edgeFactor * 0.12F);
    }

    /**
     * Odds are cluster 5%, large 13%, medium 34% and small 48%.
     */
    private static BlockState pickCrystal(RandomSource random) {
        float roll = random.nextFloat();
        if (roll < 0.05F) {
            return CLUSTER;
        }
        if (roll < 0.18F) {
            return LARGE;
        }
        if (roll < 0.52F) {
            return MEDIUM;
        }
        return SMALL;
    }
}
