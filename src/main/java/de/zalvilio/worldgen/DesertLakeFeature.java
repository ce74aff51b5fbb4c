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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

/**
 * The dry-biome counterpart of EndLakeFeature, at a smaller scale: a half-ellipsoid bowl carved
 * into dust, end stone or sandstone, filled with water up to one below the surface and lined with
 * end-stone dust. It is refused where the rim is lower than the water would stand, so no water
 * spills out of the bowl.
 */
public class DesertLakeFeature extends Feature<NoneFeatureConfiguration> {
    public DesertLakeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (!WorldgenBounds.canAccessColumn(level, origin.getX(), origin.getZ())) {
            return false;
        }
        // The surface block of the column; the water stands one below it.
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, origin.getX(), origin.getZ()) - 1;
        BlockPos center = new BlockPos(origin.getX(), surfaceY, origin.getZ());
        if (surfaceY < level.getMinY() + 10 || !isDryGround(level.getBlockState(center))) {
            return false;
        }

        float radius = Mth.nextFloat(random, 4.0F, 7.0F);
        float depth = Mth.nextFloat(random, 2.0F, 4.0F);
        int r = Mth.ceil(radius) + 1;
        int waterLevel = surfaceY - 1;
        if (!WorldgenBounds.canAccessBox(level, center.offset(-r, 0, -r), center.offset(r, 0, r))) {
            return false;
        }

        // The rim one block outside the bowl must be dry ground at the water level on every side.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos rim = new BlockPos(center.getX(), waterLevel, center.getZ()).relative(direction, r);
            if (!isDryGround(level.getBlockState(rim)) || !isDryGround(level.getBlockState(rim.above()))) {
                return false;
            }
        }

        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState lining = ModBlocks.ENDSTONE_DUST.defaultBlockState();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int bottom = Mth.ceil(depth);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                float horizontal = (dx * dx + dz * dz) / (radius * radius);
                if (horizontal > 1.0F) {
                    continue;
                }
                // The bowl's floor in this column: full depth in the middle, none at the edge.
                int floorY = waterLevel - Mth.floor(depth * Mth.sqrt(1.0F - horizontal));
                for (int y = floorY; y <= surfaceY + 1; y++) {
                    cursor.set(center.getX() + dx, y, center.getZ() + dz);
                    level.setBlock(cursor, y <= waterLevel ? water : air, Block.UPDATE_CLIENTS);
                }
                // The floor under the water is lined with dust, so the lake holds.
                cursor.set(center.getX() + dx, floorY - 1, center.getZ() + dz);
                level.setBlock(cursor, lining, Block.UPDATE_CLIENTS);
            }
        }

        // Water next to any opening left at the edge is lined as well, and gets a tick to settle.
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int y = waterLevel - bottom; y <= waterLevel; y++) {
                    cursor.set(center.getX() + dx, y, center.getZ() + dz);
                    if (!level.getFluidState(cursor).is(Fluids.WATER)) {
                        continue;
                    }
                    for (Direction direction : Direction.values()) {
                        if (direction == Direction.UP) {
                            continue;
                        }
                        BlockPos side = cursor.relative(direction);
                        BlockState state = level.getBlockState(side);
                        if (state.canBeReplaced() && state.getFluidState().isEmpty()) {
                            level.setBlock(side, lining, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
        return true;
    }

    private static boolean isDryGround(BlockState state) {
        return state.is(ModBlocks.ENDSTONE_DUST) || state.is(Blocks.END_STONE) || state.is(Blocks.SANDSTONE);
    }
}
