/*
 * Declares a silverfish subclass with no behavior of its own; its constructor hands the entity
 * type and level to Silverfish.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.Level;

public class ChorusForestSilverfishEntity extends Silverfish {

    public ChorusForestSilverfishEntity(EntityType<? extends ChorusForestSilverfishEntity> entityType, Level level) {
        super(entityType, level);
    }
}
