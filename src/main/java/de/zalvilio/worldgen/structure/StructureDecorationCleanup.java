/*
 * Removes plant-like decorations that can no longer stay in place after a structure is placed,
 * working over the structure's bounding box plus a one-block margin. A full scan first queues
 * every decoration whose canSurvive check fails. Each dequeued block is then rechecked and
 * replaced with water if it was waterlogged, or with air otherwise, and its six neighbours are
 * checked in turn, so chains such as vines hanging from a removed vine are cleared. A set of
 * packed positions keeps a block from sitting in the queue twice.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.block.FacingAttachedPlantBlock;
import de.zalvilio.block.HangingTriplePlantBlock;
import de.zalvilio.block.HorizontalFacingAttachedPlantBlock;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class StructureDecorationCleanup {
    /**
     * Blocks one step outside the box are also checked, so decorations attached to the structure's
     * outer faces are included; for a box from x 10 to 20, the scan covers x 9 to 21.
     */
    private static final int CLEANUP_MARGIN = 1;

    private StructureDecorationCleanup() {
    }

    public static void pruneUnsupportedDecorations(WorldGenLevel world, BoundingBox boundingBox) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<Long> queued = new HashSet<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = boundingBox.minX() - CLEANUP_MARGIN; x <= boundingBox.maxX() + CLEANUP_MARGIN; x++) {
            for (int y = boundingBox.minY() - CLEANUP_MARGIN; y <= boundingBox.maxY() + CLEANUP_MARGIN; y++) {
                for (int z = boundingBox.minZ() - CLEANUP_MARGIN; z <= boundingBox.maxZ() + CLEANUP_MARGIN; z++) {
                    mutable.set(x, y, z);
                    enqueueIfUnsupported(world, mutable, boundingBox, queue, queued);
                }
            }
        }

        while (!queue.isEmpty()) {
            BlockPos pos = queue.removeFirst();
            // The position is dropped from the set on dequeue, so a later neighbour removal may
            // queue it again.
            queued.remove(pos.asLong());
            if (!isInsideExpandedBounds(boundingBox, pos)) {
                continue;
            }

            BlockState state = world.getBlockState(pos);
            // Rechecked because an earlier removal may already have changed this block.
            if (!shouldValidate(state) || state.canSurvive(world, pos)) {
                continue;
            }

            // Each removal turns a decoration into air or water, which shouldValidate rejects, so
            // the loop ends once no failing decorations remain in range.
            world.setBlock(pos, replacementFor(state), Block.UPDATE_ALL);

            for (Direction direction : Direction.values()) {
                enqueueIfUnsupported(world, pos.relative(direction), boundingBox, queue, queued);
            }
        }
    }

    private static void enqueueIfUnsupported(
            WorldGenLevel world,
            BlockPos pos,
            BoundingBox boundingBox,
            ArrayDeque<BlockPos> queue,
            Set<Long> queued
    ) {
        // Positions outside the expanded box are ignored, so removal never spreads past the
        // margin.
        if (!isInsideExpandedBounds(boundingBox, pos)) {
            return;
        }

        BlockState state = world.getBlockState(pos);
        if (!shouldValidate(state) || state.canSurvive(world, pos)) {
            return;
        }

        // Positions are keyed by their packed long, and the mutable scan cursor is copied before
        // being stored in the queue.
        if (queued.add(pos.asLong())) {
            queue.add(pos.immutable());
        }
    }

    /**
     * Only these six block families are ever removed; every other block is left alone, whether it
     * can survive or not.
     */
    private static boolean shouldValidate(BlockState state) {
        Block block = state.getBlock();
        return block instanceof BushBlock
                || block instanceof VineBlock
                || block instanceof MultifaceBlock
                || block instanceof FacingAttachedPlantBlock
                || block instanceof HorizontalFacingAttachedPlantBlock
                || block instanceof HangingTriplePlantBlock;
    }

    private static BlockState replacementFor(BlockState state) {
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return Blocks.WATER.defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    private static boolean isInsideExpandedBounds(BoundingBox boundingBox, BlockPos pos) {
        return pos.getX() >= boundingBox.minX() - CLEANUP_MARGIN
                && pos.getX() <= boundingBox.maxX() + CLEANUP_MARGIN
                && pos.getY() >= boundingBox.minY() - CLEANUP_MARGIN
                && pos.getY() <= boundingBox.maxY() + CLEANUP_MARGIN
                && pos.getZ() >= boundingBox.minZ() - CLEANUP_MARGIN
                && pos.getZ() <= boundingBox.maxZ() + CLEANUP_MARGIN;
    }
}
