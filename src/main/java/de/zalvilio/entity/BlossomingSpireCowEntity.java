/*
 * Defines a cow subclass that adds no behavior of its own, handing its entity type and level
 * straight to Cow.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.level.Level;

public class BlossomingSpireCowEntity extends Cow {
    public BlossomingSpireCowEntity(EntityType<? extends BlossomingSpireCowEntity> entityType, Level level) {
        super(entityType, level);
    }
}
