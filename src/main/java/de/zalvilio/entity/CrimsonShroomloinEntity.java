package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Entity implementation for the crimson variant of the Shroomloin.
 * <p>
 * This class extends the {@link ShroomloinEntity} and provides specific functionality
 * tailored to the crimson variant of the Shroomloin. It defines the default variant type
 * as {@code ShroomloinTypes.CRIMSON} to differentiate it from other Shroomloin types.
 * </p>
 */
public class CrimsonShroomloinEntity extends ShroomloinEntity {

    /**
     * Constructs a new CrimsonShroomloinEntity.
     *
     * @param type  The entity type of the CrimsonShroomloinEntity.
     * @param level The level (world) in which the entity exists.
     */
    public CrimsonShroomloinEntity(EntityType<? extends CrimsonShroomloinEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Defines the default variant type for the CrimsonShroomloinEntity.
     *
     * @return The crimson variant type.
     */
    @Override
    protected ShroomloinType defaultShroomloinType() {
        // This constant is the only thing separating the crimson subclass from ShroomloinEntity.
        // Changing it changes which type new crimson entities start with.
        return ShroomloinTypes.CRIMSON;
    }
}
