/*
 * Declares a small flying mob whose movement and behaviour come from HoveringFlierEntity; this
 * class adds only its constructor and its attribute set.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A silk moth that flutters about and flees when hurt.
 */
public class SilkMothEntity extends HoveringFlierEntity {
    public SilkMothEntity(EntityType<? extends SilkMothEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts from the generic mob attributes and sets health to 3, flying speed to 0.4 and
     * movement speed to 0.3. The builder is returned unbuilt so the caller finishes it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 3.0)
                .add(Attributes.FLYING_SPEED, 0.4)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }
}
