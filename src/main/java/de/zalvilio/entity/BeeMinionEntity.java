/*
 * Defines a weak, fast-chasing flying bee monster: low health and damage, a fixed experience
 * reward and a constant chase speed layered over the shared flying-bee base class.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The small sibling of SoldierBeeEntity: weaker and lighter, but quicker to chase.
 */
public class BeeMinionEntity extends AbstractFlyingBeeMonster {
    public BeeMinionEntity(EntityType<? extends BeeMinionEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Each add sets one attribute's base value on top of the plain mob set; 8.0 health is four
     * hearts.
     */
    public static AttributeSupplier.Builder createMobAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 8.0)
            .add(Attributes.FOLLOW_RANGE, 24.0)
            .add(Attributes.FLYING_SPEED, 0.45)
            .add(Attributes.MOVEMENT_SPEED, 0.26)
            .add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override
    protected int getBaseExperienceReward() {
        // A fixed 3 points, with no scaling in this method.
        return 3;
    }

    @Override
    protected double getChaseSpeed() {
        // Constant, because the parent reads it during construction.
        return 1.5;
    }
}
