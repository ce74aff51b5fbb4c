package de.zalvilio.worldgen;

import de.zalvilio.mixin.WorldGenRegionAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

/**
 * The write test that BlueVineFeature and EndLakeFeature spell out privately, shared by the other
 * features. In a generation region a chunk may be touched only within the current step's
 * block-state write radius of the centre chunk; any other level decides through ensureCanWrite, so
 * the checks also hold for saplings and bonemeal on a live level.
 */
public final class WorldgenBounds {
    private WorldgenBounds() {
    }

    /**
     * A block may be read and written now: inside the build height and in an accessible chunk.
     */
    public static boolean canAccess(WorldGenLevel level, BlockPos pos) {
        if (level.isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        if (level instanceof WorldGenRegion region) {
            return isChunkInRegion(region, SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
        }
        return level.ensureCanWrite(pos);
    }

    /**
     * The chunk column holding x and z is accessible, so its heightmap may be read.
     */
    public static boolean canAccessColumn(WorldGenLevel level, int x, int z) {
        if (level instanceof WorldGenRegion region) {
            return isChunkInRegion(region, SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        }
        return level.ensureCanWrite(new BlockPos(x, level.getMinY(), z));
    }

    /**
     * Every chunk column the box touches is accessible. The box's heights are not checked; callers
     * test the build height per block.
     */
    public static boolean canAccessBox(WorldGenLevel level, BlockPos min, BlockPos max) {
        int minChunkX = SectionPos.blockToSectionCoord(Math.min(min.getX(), max.getX()));
        int maxChunkX = SectionPos.blockToSectionCoord(Math.max(min.getX(), max.getX()));
        int minChunkZ = SectionPos.blockToSectionCoord(Math.min(min.getZ(), max.getZ()));
        int maxChunkZ = SectionPos.blockToSectionCoord(Math.max(min.getZ(), max.getZ()));
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!canAccessColumn(level, chunkX << 4, chunkZ << 4)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isChunkInRegion(WorldGenRegion region, int chunkX, int chunkZ) {
        ChunkPos center = region.getCenter();
        int radius = ((WorldGenRegionAccessor) region).deadline$getGeneratingStep().blockStateWriteRadius();
        return Math.abs(chunkX - center.x()) <= radius && Math.abs(chunkZ - center.z()) <= radius;
    }
}
