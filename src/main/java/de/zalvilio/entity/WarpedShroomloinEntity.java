/*
 * A ShroomloinEntity variant whose only change is to return ShroomloinTypes.WARPED from the
 * defaultShroomloinType hook.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WarpedShroomloinEntity extends ShroomloinEntity {
    public WarpedShroomloinEntity(EntityType<? extends WarpedShroomloinEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected ShroomloinType defaultShroomloinType() {
        return ShroomloinTypes.WARPED;
    }
}
