/*
 * Defines a flying bee monster built on AbstractFlyingBeeMonster. It supplies its attribute table
 * and overrides two numeric hooks from that base, the experience reward and the chase speed.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class SoldierBeeEntity extends AbstractFlyingBeeMonster {
    public SoldierBeeEntity(EntityType<? extends SoldierBeeEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Calls Mob.createMobAttributes by its qualified name because this static method has the same
     * name and no parameters, so an unqualified call would recurse into itself.
     */
    public static AttributeSupplier.Builder createMobAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.FOLLOW_RANGE, 28.0)
            .add(Attributes.FLYING_SPEED, 0.38)
            .add(Attributes.MOVEMENT_SPEED, 0.23)
            .add(Attributes.ATTACK_DAMAGE, 5.0)
            .add(Attributes.ATTACK_KNOCKBACK, 0.35)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.25);
    }
    
    @Override
    protected int getBaseExperienceReward() {
        return 8;
    }
    
    @Override
    protected double getChaseSpeed() {
        return 1.35;
    }
}
