package de.zalvilio.entity;

import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * The thrown ascus bomb. It explodes where it lands, on an entity or a block. The bomb itself is
 * the direct entity of the explosion's damage and its thrower the cause, so kills are credited to
 * the thrower (DeadlineAdvancementTriggers counts them per bomb).
 */
public class AscusBombEntity extends ThrowableItemProjectile {
    public static final float EXPLOSION_RADIUS = 3.0F;

    public AscusBombEntity(EntityType<? extends AscusBombEntity> entityType, Level level) {
        super(entityType, level);
    }

    public AscusBombEntity(Level level, LivingEntity owner, ItemStack stack) {
        super(ModEntities.ASCUS_BOMB, owner, level, stack);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.ASCUS_BOMB;
    }

    /**
     * Explodes once on the server, breaking blocks like TNT, and is gone.
     */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (this.level() instanceof ServerLevel serverLevel && !this.isRemoved()) {
            serverLevel.explode(
                    this,
                    this.damageSources().explosion(this, this.getOwner()),
                    this.getX(),
                    this.getY(),
                    this.getZ(),
                    EXPLOSION_RADIUS,
                    Level.ExplosionInteraction.TNT
            );
            this.discard();
        }
    }
}
