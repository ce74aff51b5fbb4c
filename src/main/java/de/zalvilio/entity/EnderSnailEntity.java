package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.level.Level;

/**
 * Endermite variant with its own type id and texture. Deadline foxes hunt it, while overhauled
 * endermen leave it alone.
 */
public class EnderSnailEntity extends Endermite {
    public EnderSnailEntity(EntityType<? extends EnderSnailEntity> entityType, Level level) {
        super(entityType, level);
    }
}
