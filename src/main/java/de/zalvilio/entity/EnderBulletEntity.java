/*
 * Drives a homing projectile on the server: each tick it ages out, re-aims at its target, checks
 * for contact, then moves. Every hit goes through onHit into onHitEntity or onHitBlock, and both
 * remove the bullet; an entity hit first deals damage credited to the owner.
 */
package de.zalvilio.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A spinning ender bullet, the chorus enderman's own take on the shulker bullet. It flies without
 * gravity, turns toward its target, and hurts what it hits.
 */
public class EnderBulletEntity extends Projectile {
    private static final float DAMAGE = 4.0F;
    /**
     * Blocks per tick while homing; 0.4 per tick is 8 blocks a second at 20 ticks a second.
     */
    private static final double SPEED = 0.4D;
    /**
     * 300 ticks is fifteen seconds; an unspent bullet then vanishes.
     */
    private static final int MAX_LIFE_TICKS = 300;
    private Entity target;

    public EnderBulletEntity(EntityType<? extends EnderBulletEntity> entityType, Level level) {
        super(entityType, level);
        // With noPhysics set, move() does not collide with blocks, so block hits come only from
        // the hit test in tick.
        this.noPhysics = true;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public Entity getTarget() {
        return this.target;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server steers, hits and removes the bullet; the client just runs the base tick.
        if (this.level().isClientSide()) {
            return;
        }
        // tickCount counts up from 0, so the bullet is removed on the first tick past 300.
        if (this.tickCount > MAX_LIFE_TICKS) {
            this.discard();
            return;
        }
        if (this.target != null && this.target.isAlive()) {
            Vec3 toTarget = new Vec3(this.target.getX() - this.getX(), this.target.getY(0.5D) - this.getY(), this.target.getZ() - this.getZ());
            // Skips re-aiming when the offset is under 0.01 blocks long, so a near-zero vector is
            // never normalized and the old velocity stays.
            if (toTarget.lengthSqr() > 1.0E-4) {
                this.setDeltaMovement(toTarget.normalize().scale(SPEED));
            }
            // Touching the target's box counts as a hit even when the move-vector test below would
            // miss it.
            if (this.getBoundingBox().intersects(this.target.getBoundingBox())) {
                this.onHit(new EntityHitResult(this.target));
                return;
            }
        }
        // Tests this tick's path for the first block or accepted entity; on a hit the bullet does
        // not move this tick.
        HitResult hitResult = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hitResult.getType() != HitResult.Type.MISS) {
            this.onHit(hitResult);
            return;
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (this.level() instanceof ServerLevel serverLevel) {
            Entity owner = this.getOwner();
            LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
            result.getEntity().hurtServer(serverLevel, this.damageSources().mobProjectile(this, livingOwner), DAMAGE);
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }
}
