package de.zalvilio.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * A spatial index of the boxes a jigsaw layout has taken inside a fixed boundary. Each node keeps
 * the boxes that straddle its children and splits into eight children once it holds more than
 * MAX_BOXES, so lookups only visit nodes whose region meets the query.
 */
public class BoxOctree {
    private static final int MAX_BOXES = 8;
    /** Nodes smaller than this on any axis do not split further. */
    private static final double MIN_SIZE = 4.0;

    private final AABB boundary;
    private final List<AABB> boxes = new ArrayList<>();
    private BoxOctree[] children;

    public BoxOctree(AABB boundary) {
        this.boundary = boundary;
    }

    public void addBox(AABB box) {
        if (children != null) {
            BoxOctree child = childContaining(box);
            if (child != null) {
                child.addBox(box);
                return;
            }
        }
        boxes.add(box);
        if (children == null && boxes.size() > MAX_BOXES && canSplit()) {
            split();
        }
    }

    /**
     * True when the block's centre lies inside the boundary.
     */
    public boolean boundaryContains(BlockPos pos) {
        return boundary.contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /**
     * True when the block's centre lies inside any added box.
     */
    public boolean withinAnyBox(BlockPos pos) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        if (!boundary.contains(x, y, z)) {
            return false;
        }
        for (AABB box : boxes) {
            if (box.contains(x, y, z)) {
                return true;
            }
        }
        if (children != null) {
            for (BoxOctree child : children) {
                if (child.withinAnyBox(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the box lies wholly inside the boundary and meets none of the added boxes.
     */
    public boolean withinBoundsButNotIntersectingChildren(AABB box) {
        return contains(boundary, box) && !intersectsAny(box);
    }

    private boolean intersectsAny(AABB box) {
        if (!boundary.intersects(box)) {
            return false;
        }
        for (AABB placed : boxes) {
            if (placed.intersects(box)) {
                return true;
            }
        }
        if (children != null) {
            for (BoxOctree child : children) {
                if (child.intersectsAny(box)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canSplit() {
        return boundary.getXsize() >= MIN_SIZE * 2 && boundary.getYsize() >= MIN_SIZE * 2 && boundary.getZsize() >= MIN_SIZE * 2;
    }

    private void split() {
        double midX = (boundary.minX + boundary.maxX) / 2.0;
        double midY = (boundary.minY + boundary.maxY) / 2.0;
        double midZ = (boundary.minZ + boundary.maxZ) / 2.0;
        children = new BoxOctree[8];
        for (int i = 0; i < 8; i++) {
            double minX = (i & 1) == 0 ? boundary.minX : midX;
            double maxX = (i & 1) == 0 ? midX : boundary.maxX;
            double minY = (i & 2) == 0 ? boundary.minY : midY;
            double maxY = (i & 2) == 0 ? midY : boundary.maxY;
            double minZ = (i & 4) == 0 ? boundary.minZ : midZ;
            double maxZ = (i & 4) == 0 ? midZ : boundary.maxZ;
            children[i] = new BoxOctree(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
        }
        // Boxes that fit inside one child move down; the rest stay here.
        List<AABB> kept = new ArrayList<>();
        for (AABB box : boxes) {
            BoxOctree child = childContaining(box);
            if (child != null) {
                child.addBox(box);
            } else {
                kept.add(box);
            }
        }
        boxes.clear();
        boxes.addAll(kept);
    }

    private BoxOctree childContaining(AABB box) {
        for (BoxOctree child : children) {
            if (contains(child.boundary, box)) {
                return child;
            }
        }
        return null;
    }

    private static boolean contains(AABB outer, AABB inner) {
        return inner.minX >= outer.minX && inner.maxX <= outer.maxX
                && inner.minY >= outer.minY && inner.maxY <= outer.maxY
                && inner.minZ >= outer.minZ && inner.maxZ <= outer.maxZ;
    }
}
