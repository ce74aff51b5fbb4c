/*
 * A ShroomloinEntity variant whose only change is to return ShroomloinTypes.UMBRELLA from the
 * defaultShroomloinType hook.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class UmbrellaShroomloinEntity extends ShroomloinEntity {
    public UmbrellaShroomloinEntity(EntityType<? extends UmbrellaShroomloinEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected ShroomloinType defaultShroomloinType() {
        return ShroomloinTypes.UMBRELLA;
    }
}
