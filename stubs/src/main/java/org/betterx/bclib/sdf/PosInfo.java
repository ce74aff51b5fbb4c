// Replacement for BCLib's PosInfo (a library the mod calls): one cell of an SDF fill, its position and
// state, with lookups of the other cells of the same fill. Cells order by Y.
package org.betterx.bclib.sdf;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PosInfo implements Comparable<PosInfo> {
    private final Map<BlockPos, PosInfo> blocks;
    private final Map<BlockPos, PosInfo> add;
    private final BlockPos pos;
    private BlockState state;

    PosInfo(Map<BlockPos, PosInfo> blocks, Map<BlockPos, PosInfo> add, BlockPos pos, BlockState state) {
        this.blocks = blocks;
        this.add = add;
        this.pos = pos;
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    void setState(BlockState state) {
        this.state = state;
    }

    /** The state of another cell of this fill (or one added to it), AIR where there is none. */
    public BlockState getState(BlockPos pos) {
        PosInfo info = blocks.get(pos);
        if (info == null) {
            info = add.get(pos);
        }
        return info == null ? Blocks.AIR.defaultBlockState() : info.getState();
    }

    public BlockState getState(Direction direction) {
        return getState(pos.relative(direction));
    }

    public BlockState getStateDown() {
        return getState(Direction.DOWN);
    }

    public BlockPos getPos() {
        return pos;
    }

    /** Queues an extra placement, written after the fill. */
    public void setBlockPos(BlockPos pos, BlockState state) {
        BlockPos key = pos.immutable();
        add.put(key, new PosInfo(blocks, add, key, state));
    }

    @Override
    public int compareTo(PosInfo other) {
        return Integer.compare(pos.getY(), other.pos.getY());
    }
}
