// Stand-in for Minecraft's PathNavigation: only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Navigation of the stand-in: a path is the straight line to its target, and each tick moves the
 * mob along it by its movement speed times the speed modifier, without collisions.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private boolean canFloat;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * accuracy is ignored and the path is a single node at the target; Minecraft searches a path
     * with its pathfinder.
     */
    public Path createPath(BlockPos target, int accuracy) {
        if (target == null || !isStableDestination(target) && !canUpdatePath()) return null;
        return new Path(List.of(new Node(target.getX(), target.getY(), target.getZ())), target, true);
    }

    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return moveTo(createPath(x, y, z, 1), speedModifier);
    }

    public boolean moveTo(double x, double y, double z, int accuracy, double speedModifier) {
        return moveTo(createPath(x, y, z, accuracy), speedModifier);
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(createPath(entity, 1), speedModifier);
    }

    public boolean moveTo(Path path, double speedModifier) {
        this.path = path;
        this.speedModifier = speedModifier;
        return path != null;
    }

    public void tick() {
        if (path == null) return;
        Vec3 target = Vec3.atBottomCenterOf(path.getTarget());
        Vec3 offset = target.subtract(mob.position());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (offset.length() <= Math.max(step, 0.5)) {
            mob.setPos(target.x, target.y, target.z);
            path.advance();
            path = null;
            return;
        }
        Vec3 move = offset.normalize().scale(step);
        // The mob is moved by setPos without any collision; Minecraft only steers it through the
        // move control.
        mob.setPos(mob.getX() + move.x, mob.getY() + move.y, mob.getZ() + move.z);
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        path = null;
    }

    public Path getPath() {
        return path;
    }

    public boolean isStableDestination(BlockPos pos) {
        return level.getBlockState(pos.below()).blocksMotion();
    }

    protected boolean canUpdatePath() {
        return true;
    }

    /**
     * Only stored; Minecraft also passes it to its node evaluator.
     */
    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean canFloat() {
        return canFloat;
    }
}
