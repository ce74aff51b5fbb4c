// Stand-in for Minecraft's WorldGenRegion: the level a feature sees while a chunk generates. It reads
// and writes through to its server level (whose registries it has), and allows writes only in the
// chunks within the step's write radius of its centre chunk.
package net.minecraft.server.level;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStep;

/**
 * Gives chunk generation a view of a server level: the seed, registries, height and block reads
 * come from that level, and setBlock writes only where ensureCanWrite passes. Unlike the game's
 * region, which works on its own cached chunks, this stub reads and writes straight through to the
 * server level.
 */
public class WorldGenRegion extends Level implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkAccess center;
    private final ChunkStep generatingStep;
    private Supplier<String> currentlyGenerating;

    public WorldGenRegion(ServerLevel level, ChunkAccess center, ChunkStep generatingStep) {
        this.level = level;
        this.center = center;
        this.generatingStep = generatingStep;
    }

    public ChunkPos getCenter() {
        return center.getPos();
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    @Override
    public long getSeed() {
        return level.getSeed();
    }

    @Override
    public boolean ensureCanWrite(BlockPos pos) {
        int radius = generatingStep.blockStateWriteRadius();
        ChunkPos centerPos = getCenter();
        return Math.abs((pos.getX() >> 4) - centerPos.x()) <= radius
                && Math.abs((pos.getZ() >> 4) - centerPos.z()) <= radius
                && !isOutsideBuildHeight(pos.getY());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return level.getBlockEntity(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return ensureCanWrite(pos) && level.setBlock(pos, state, flags);
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    @Override
    public boolean isClientSide() {
        return false;
    }
}
