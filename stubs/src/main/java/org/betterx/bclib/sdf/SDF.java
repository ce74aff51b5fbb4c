// Replacement for BCLib's SDF (a library the mod calls): a signed distance field (negative inside)
// that gives a block state per position, and fills a level with its shape by flood fill.
package org.betterx.bclib.sdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.betterx.bclib.util.BlocksHelper;

public abstract class SDF {
    private final List<Function<PosInfo, BlockState>> postProcesses = new ArrayList<>();
    private Function<BlockState, Boolean> canReplace = BlockState::canBeReplaced;

    /** The signed distance of the point (relative to the fill's start) to the shape's surface. */
    public abstract float getDistance(float x, float y, float z);

    /** The block state for a world position; operators pick it after the last getDistance call. */
    public abstract BlockState getBlockState(BlockPos pos);

    public SDF setReplaceFunction(Function<BlockState, Boolean> canReplace) {
        this.canReplace = canReplace;
        return this;
    }

    public SDF addPostProcess(Function<PosInfo, BlockState> postProcess) {
        postProcesses.add(postProcess);
        return this;
    }

    /**
     * Fills every cell 6-connected to start (the start cell itself excluded) whose world state may be
     * replaced and whose distance is negative. The cells are sorted by Y, every post-process runs over
     * them in order, and they are written without neighbour updates. Cells added by a post-process
     * through PosInfo.setBlockPos are then post-processed the same way and written where the world's
     * state there may be replaced.
     */
    public void fillRecursive(LevelAccessor world, BlockPos start) {
        Map<BlockPos, PosInfo> mapWorld = new HashMap<>();
        Map<BlockPos, PosInfo> addInfo = new HashMap<>();
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> ends = new ArrayList<>();
        visited.add(BlockPos.ZERO);
        ends.add(BlockPos.ZERO);

        while (!ends.isEmpty()) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos center : ends) {
                for (Direction direction : Direction.values()) {
                    BlockPos rel = center.relative(direction);
                    if (!visited.add(rel)) {
                        continue;
                    }
                    BlockPos wpos = rel.offset(start);
                    if (!canReplace.apply(world.getBlockState(wpos))) {
                        continue;
                    }
                    if (getDistance(rel.getX(), rel.getY(), rel.getZ()) < 0) {
                        BlockState state = getBlockState(wpos);
                        mapWorld.put(wpos, new PosInfo(mapWorld, addInfo, wpos, state));
                        next.add(rel);
                    }
                }
            }
            ends = next;
        }

        List<PosInfo> infos = new ArrayList<>(mapWorld.values());
        infos.sort(null);
        applyPostProcesses(infos);
        for (PosInfo info : infos) {
            BlocksHelper.setWithoutUpdate(world, info.getPos(), info.getState());
        }

        List<PosInfo> added = new ArrayList<>(addInfo.values());
        added.sort(null);
        applyPostProcesses(added);
        for (PosInfo info : added) {
            if (canReplace.apply(world.getBlockState(info.getPos()))) {
                BlocksHelper.setWithoutUpdate(world, info.getPos(), info.getState());
            }
        }
    }

    private void applyPostProcesses(List<PosInfo> infos) {
        for (Function<PosInfo, BlockState> postProcess : postProcesses) {
            for (PosInfo info : infos) {
                info.setState(postProcess.apply(info));
            }
        }
    }
}
