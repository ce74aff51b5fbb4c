// Stand-in for Minecraft's Fabric API's FabricDefaultAttributeRegistry: only what the mod uses.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {}

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        register(type, builder.build());
    }

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // A second registration for a type throws here, whereas Fabric API replaces the earlier
        // attributes and only logs the override.
        if (DefaultAttributes.hasSupplier(type)) {
            throw new IllegalStateException("Attributes for " + type + " are already registered");
        }
        DefaultAttributes.put(type, supplier);
    }
}
