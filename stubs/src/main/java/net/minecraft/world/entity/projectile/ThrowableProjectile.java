// Stand-in for Minecraft's ThrowableProjectile: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    /**
     * Flies along its motion under gravity; on the way it hits the first entity (not its owner)
     * whose box it touches, or the first block that blocks motion, and onHit runs.
     */
    @Override
    public void tick() {
        super.tick();
        net.minecraft.world.phys.Vec3 start = position();
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        int steps = Math.max(1, (int) Math.ceil(motion.length() * 4.0));
        for (int i = 1; i <= steps && !isRemoved(); i++) {
            net.minecraft.world.phys.Vec3 point = start.add(motion.scale(i / (double) steps));
            setPos(point.x, point.y, point.z);
            for (net.minecraft.world.entity.Entity other : level().getEntities(this, getBoundingBox())) {
                if (other.isAlive() && canHitEntity(other) && other instanceof net.minecraft.world.entity.LivingEntity) {
                    onHit(new net.minecraft.world.phys.EntityHitResult(other, point));
                    return;
                }
            }
            net.minecraft.core.BlockPos pos = blockPosition();
            if (level().getBlockState(pos).blocksMotion()) {
                onHit(new net.minecraft.world.phys.BlockHitResult(point, net.minecraft.core.Direction.UP, pos, false));
                return;
            }
        }
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -getGravity(), 0.0));
    }
}
