/*
 * A Boat subclass that gives the Boat constructor a supplier of the mod's wheat boat item as its
 * drop item, in place of a vanilla boat item.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class WheatBoatEntity extends Boat {
    public WheatBoatEntity(EntityType<? extends Boat> entityType, Level level) {
        super(entityType, level, WheatBoatEntity::dropItem);
    }

    private static Item dropItem() {
        return ModItems.WHEAT_BOAT;
    }
}
