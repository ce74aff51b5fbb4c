// Stand-in for Minecraft's BoatItem: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;

public class BoatItem extends Item {
    private final EntityType<? extends Boat> entityType;

    public BoatItem(EntityType<? extends Boat> entityType, Item.Properties properties) {
        super(properties);
        this.entityType = entityType;
    }
}
