/*
 * Declares a glow squid subclass that adds nothing, passing its entity type and level straight to
 * GlowSquid.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.level.Level;

public class EndSquidEntity extends GlowSquid {

    public EndSquidEntity(EntityType<? extends EndSquidEntity> entityType, Level level) {
        super(entityType, level);
    }

}
