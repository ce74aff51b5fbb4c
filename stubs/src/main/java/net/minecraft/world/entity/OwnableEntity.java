// Stand-in for Minecraft's OwnableEntity: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();

    Level level();

    default LivingEntity getOwner() {
        EntityReference<LivingEntity> reference = getOwnerReference();
        return reference == null ? null : reference.getEntity(level(), LivingEntity.class);
    }
}
