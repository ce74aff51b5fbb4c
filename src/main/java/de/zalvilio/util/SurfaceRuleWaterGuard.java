/*
 * Decides whether a water position has firm enough terrain around it, using the surface-rules
 * context stored for the current thread by setContext. hasTerrainSupportBelow runs three checks in
 * order and stops at the first failure: counted blocks under the position, a floored and supported
 * 5x5 neighbourhood, then a raised bank on the outer ring of that square. All block reads go
 * through the context's chunk, so positions in neighbouring chunks are never read; the
 * neighbourhood check skips them and the ring check counts them as bank.
 */
package de.zalvilio.util;

import de.zalvilio.mixin.SurfaceRulesContextAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class SurfaceRuleWaterGuard {

    /**
     * Holds the last context passed to setContext on this thread; any value that is not a
     * SurfaceRulesContextAccessor, including null, makes every check pass.
     */
    private static final ThreadLocal<Object> CURRENT_CONTEXT = new ThreadLocal<>();

    /**
     * Number of layers hasSolidSupport scans below a position; counted blocks need not be
     * contiguous, so air or fluid gaps inside this depth are allowed.
     */
    private static final int SUPPORT_SCAN_DEPTH = 6;
    private static final int REQUIRED_SOLID_BLOCKS_BELOW = 3;
    /**
     * Half-width of the checked square: radius 2 gives a 5x5 area whose outer ring has 16
     * positions.
     */
    private static final int EDGE_CHECK_RADIUS = 2;
    /**
     * Threshold out of those 16 ring positions.
     */
    private static final int MIN_RAISED_BANK_BLOCKS = 10;

    private SurfaceRuleWaterGuard() {
    }

    /**
     * Must be called on the same thread before hasTerrainSupportBelow; the value stays until
     * replaced.
     */
    public static void setContext(Object context) {
        CURRENT_CONTEXT.set(context);
    }

    // Without a surface-rules context in this thread, water placement is not restricted.
    public static boolean hasTerrainSupportBelow(int x, int y, int z) {
        Object context = CURRENT_CONTEXT.get();
        if (context instanceof SurfaceRulesContextAccessor contextAccessor) {
            ChunkAccess chunk = contextAccessor.deadline$getChunk();
            if (!hasSolidSupport(chunk, x, y, z, REQUIRED_SOLID_BLOCKS_BELOW)) {
                return false;
            }

            int minBlockX = chunk.getPos().getMinBlockX();
            int minBlockZ = chunk.getPos().getMinBlockZ();
            // A chunk spans 16 blocks per axis, so its last block coordinate is the minimum plus
            // 15.
            int maxBlockX = minBlockX + 15;
            int maxBlockZ = minBlockZ + 15;

            for (int dx = -EDGE_CHECK_RADIUS; dx <= EDGE_CHECK_RADIUS; dx++) {
                for (int dz = -EDGE_CHECK_RADIUS; dz <= EDGE_CHECK_RADIUS; dz++) {
                    if (dx == 0 && dz == 0) {
                        continue;
                    }

                    int checkX = x + dx;
                    int checkZ = z + dz;
                    // Neighbours outside this chunk are skipped here rather than failing the
                    // check.
                    if (checkX < minBlockX || checkX > maxBlockX || checkZ < minBlockZ || checkZ > maxBlockZ) {
                        continue;
                    }

                    int distance = Math.abs(dx) + Math.abs(dz);
                    // Only the four orthogonal neighbours (Manhattan distance 1) need 2 counted
                    // blocks below; diagonals and all positions two steps out need 1. Each
                    // neighbour also needs a counted block directly underneath, so a hole right
                    // beside the water fails even when support exists further down.
                    int requiredSupport = distance <= 1 ? 2 : 1;
                    if (!hasSolidSupport(chunk, checkX, y, checkZ, requiredSupport) || !hasSolidFloorAt(chunk, checkX, y, checkZ)) {
                        return false;
                    }
                }
            }

            return hasRaisedBankAround(chunk, x, y, z);
        }

        return true;
    }

    private static boolean hasSolidSupport(ChunkAccess chunk, int x, int y, int z, int requiredSolidBlocks) {
        int minY = chunk.getHeightAccessorForGeneration().getMinY();
        // Fails early when the world floor leaves fewer than requiredSolidBlocks layers under y,
        // for example y = minY + 2 with 3 required.
        if (y - requiredSolidBlocks < minY) {
            return false;
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        int solidBlocks = 0;
        for (int dy = 1; dy <= SUPPORT_SCAN_DEPTH && y - dy >= minY; dy++) {
            BlockState state = chunk.getBlockState(pos.set(x, y - dy, z));
            // Air and any block holding fluid, waterlogged ones included, are not counted. Example
            // with 3 required: below y lie air, stone, water, stone, stone, so the count reaches 3
            // at the fifth block down and the method returns true.
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                continue;
            }

            solidBlocks++;
            if (solidBlocks >= requiredSolidBlocks) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasSolidFloorAt(ChunkAccess chunk, int x, int y, int z) {
        int minY = chunk.getHeightAccessorForGeneration().getMinY();
        if (y - 1 < minY) {
            return false;
        }

        BlockState state = chunk.getBlockState(new BlockPos(x, y - 1, z));
        return !state.isAir() && state.getFluidState().isEmpty();
    }

    // Counts solid blocks on the outer ring; positions outside the chunk count as bank.
    private static boolean hasRaisedBankAround(ChunkAccess chunk, int x, int y, int z) {
        int minBlockX = chunk.getPos().getMinBlockX();
        int minBlockZ = chunk.getPos().getMinBlockZ();
        int maxBlockX = minBlockX + 15;
        int maxBlockZ = minBlockZ + 15;
        int bankBlocks = 0;

        for (int dx = -EDGE_CHECK_RADIUS; dx <= EDGE_CHECK_RADIUS; dx++) {
            for (int dz = -EDGE_CHECK_RADIUS; dz <= EDGE_CHECK_RADIUS; dz++) {
                // Keeps only the outer ring, where the larger of |dx| and |dz| equals the radius:
                // 16 positions.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != EDGE_CHECK_RADIUS) {
                    continue;
                }

                int checkX = x + dx;
                int checkZ = z + dz;
                if (checkX < minBlockX || checkX > maxBlockX || checkZ < minBlockZ || checkZ > maxBlockZ) {
                    // Example: at x = minBlockX + 1 only the dx = -2 column (5 positions) lies
                    // outside, so 5 of the remaining 11 must be solid to reach 10.
                    bankBlocks++;
                    continue;
                }

                // Bank blocks are tested at the water's own level y, not below it.
                BlockState state = chunk.getBlockState(new BlockPos(checkX, y, checkZ));
                if (!state.isAir() && state.getFluidState().isEmpty()) {
                    bankBlocks++;
                }
            }
        }

        return bankBlocks >= MIN_RAISED_BANK_BLOCKS;
    }
}
