/*
 * Marks itself as the chorus form of WarpedBeetleEntity by making isChorusVariant return true; the
 * constructor passes everything straight through.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ChorusBeetleEntity extends WarpedBeetleEntity {

    public ChorusBeetleEntity(EntityType<? extends ChorusBeetleEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean isChorusVariant() {
        return true;
    }
}
