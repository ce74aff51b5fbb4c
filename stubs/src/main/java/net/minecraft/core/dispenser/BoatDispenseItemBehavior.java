// Stand-in for Minecraft's BoatDispenseItemBehavior: only what the mod uses.
package net.minecraft.core.dispenser;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;

public class BoatDispenseItemBehavior extends DefaultDispenseItemBehavior {
    private final EntityType<? extends Boat> type;

    public BoatDispenseItemBehavior(EntityType<? extends Boat> type) {
        this.type = type;
    }
}
