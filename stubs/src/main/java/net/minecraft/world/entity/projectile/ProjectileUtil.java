// Stand-in for Minecraft's ProjectileUtil: what a projectile's next move hits.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * Traces the entity's move of this tick: an entity the filter accepts whose box, grown by 0.3,
     * lies on the way before the first block is hit; else that block (Level.clip), or a miss at
     * the move's end.
     */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.position();
        Vec3 to = from.add(entity.getDeltaMovement());
        BlockHitResult blockHit = entity.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        Vec3 end = blockHit.getLocation();
        Vec3 delta = end.subtract(from);
        List<Entity> candidates = entity.level().getEntities(entity, new AABB(from, end).inflate(1.0), filter);
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 10.0));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale(i / (double) steps));
            for (Entity candidate : candidates) {
                if (candidate.getBoundingBox().inflate(0.3).contains(point)) return new EntityHitResult(candidate, point);
            }
        }
        return blockHit;
    }
}
