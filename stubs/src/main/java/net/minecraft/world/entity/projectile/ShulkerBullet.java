// Stand-in for Minecraft's ShulkerBullet: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/** A homing bullet aimed at its target. */
public class ShulkerBullet extends Projectile {
    /**
     * Unlike the game, targeting doesn't move the bullet to its owner or pick a first direction.
     */
    public static final EntityType<ShulkerBullet> TYPE = EntityType.Builder.<ShulkerBullet>of(ShulkerBullet::new, MobCategory.MISC).sized(0.3125F, 0.3125F).build(null);
    private Entity finalTarget;
    private Direction.Axis axis;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        this(TYPE, level);
        setOwner(owner);
        this.finalTarget = target;
        this.axis = axis;
    }

    public Entity getTarget() {
        return finalTarget;
    }
}
