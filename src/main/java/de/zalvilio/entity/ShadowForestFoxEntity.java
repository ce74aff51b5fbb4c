package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Shadow forest fox: like BlossomingSpireFoxEntity, it only names its taming item for
 * AbstractDeadlineFoxEntity.
 */
public class ShadowForestFoxEntity extends AbstractDeadlineFoxEntity {

    public ShadowForestFoxEntity(EntityType<? extends ShadowForestFoxEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The shadow forest's own berry earns this fox's trust.
     */
    @Override
    protected Item tamingItem() {
        return ModItems.SHADOW_BERRY_RAW;
    }
}
