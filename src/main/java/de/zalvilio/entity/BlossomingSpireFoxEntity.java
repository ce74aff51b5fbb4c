package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Fox variant whose only difference here is the taming item it hands to AbstractDeadlineFoxEntity
 * through tamingItem().
 */
public class BlossomingSpireFoxEntity extends AbstractDeadlineFoxEntity {

    public BlossomingSpireFoxEntity(EntityType<? extends BlossomingSpireFoxEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Retrieves the item associated with the taming process for the entity.
     *
     * @return the item used to tame the entity, in this case, {@code ModItems.BLOSSOM_BERRY}.
     */
    @Override
    protected Item tamingItem() {
        return ModItems.BLOSSOM_BERRY;
    }
}
