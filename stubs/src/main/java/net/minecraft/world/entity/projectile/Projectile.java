// Stand-in for Minecraft's Projectile: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A projectile: it has an owner and, on impact, runs onHit (entity or block). */
public abstract class Projectile extends Entity {
    @FunctionalInterface
    public interface ProjectileFactory<T extends Projectile> {
        T create(ServerLevel level, LivingEntity owner, ItemStack stack);
    }

    private EntityReference<Entity> owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner == null ? null : EntityReference.of(owner);
    }

    public Entity getOwner() {
        return owner == null ? null : owner.getEntity(level(), Entity.class);
    }

    public static <T extends Projectile> T spawnProjectileUsingShoot(ProjectileFactory<T> factory, ServerLevel level, ItemStack stack, LivingEntity owner, double dx, double dy, double dz, float velocity, float inaccuracy) {
        T projectile = factory.create(level, owner, stack);
        projectile.shoot(dx, dy, dz, velocity, inaccuracy);
        level.addFreshEntity(projectile);
        return projectile;
    }

    /** Sets the motion along the direction at the given speed. */
    public void shoot(double dx, double dy, double dz, float velocity, float inaccuracy) {
        // Inaccuracy is ignored here, so shots fly straight; the game adds random spread scaled by
        // it.
        Vec3 motion = new Vec3(dx, dy, dz).normalize().scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Math.atan2(motion.x, motion.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(motion.y, Math.sqrt(motion.horizontalDistanceSqr())) * 180.0 / Math.PI));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        // The shooter's own motion is not added here, unlike the game.
        Vec3 direction = calculateViewVector(xRot + zOffset, yRot);
        shoot(direction.x, direction.y, direction.z, velocity, inaccuracy);
    }

    /** Where the projectile lands: an entity hit goes to onHitEntity, a block hit to onHitBlock. */
    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    protected boolean canHitEntity(Entity target) {
        // The owner is never hit here; in the game it can be once the projectile has left it.
        return target != getOwner();
    }
}
