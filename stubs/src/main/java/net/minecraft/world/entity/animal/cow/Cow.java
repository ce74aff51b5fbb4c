// Stand-in for Minecraft's Cow: only what the mod uses.
package net.minecraft.world.entity.animal.cow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cow extends AbstractCow {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cow getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Makes this cow's own entity type, while the game always makes a plain cow.
        return (Cow) ((EntityType<? extends Cow>) getType()).create(level, EntitySpawnReason.BREEDING);
    }
}
