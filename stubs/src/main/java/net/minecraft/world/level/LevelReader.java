// Stand-in for Minecraft's LevelReader: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    // Light, sky, heightmaps and biomes as the entities read them (entity-types stand-in): the
    // sky is open above a column of air, block light is the light the block there gives off.
    default boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    default int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (canSeeSky(pos) ? 15 : 0) : getLightEmission(pos);
    }

    default int getMaxLocalRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), Math.max(0, getBrightness(LightLayer.SKY, pos) - skyDarken));
    }

    /** The column's first free position above the heightmap's surface (see getHeight). */
    default BlockPos getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    default net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        return net.minecraft.core.Holder.direct(new net.minecraft.world.level.biome.Biome());
    }

    default net.minecraft.core.RegistryAccess registryAccess() {
        return net.minecraft.core.RegistryAccess.EMPTY;
    }

    /** Whether no block that blocks motion overlaps the box. */
    default boolean noCollision(net.minecraft.world.entity.Entity entity, net.minecraft.world.phys.AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(net.minecraft.util.Mth.floor(box.minX), net.minecraft.util.Mth.floor(box.minY), net.minecraft.util.Mth.floor(box.minZ),
                net.minecraft.util.Mth.floor(box.maxX - 1.0E-7), net.minecraft.util.Mth.floor(box.maxY - 1.0E-7), net.minecraft.util.Mth.floor(box.maxZ - 1.0E-7))) {
            if (getBlockState(pos).blocksMotion()) return false;
        }
        return true;
    }

    boolean isClientSide();

    /** The first free Y above the highest block of the column that counts as the heightmap's surface. */
    default int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, getMaxY(), z);
        while (cursor.getY() >= getMinY()) {
            if (type.isOpaque().test(getBlockState(cursor))) return cursor.getY() + 1;
            cursor.move(0, -1, 0);
        }
        return getMinY();
    }

    default boolean isUnobstructed(net.minecraft.world.entity.Entity entity) {
        return true;
    }
}
