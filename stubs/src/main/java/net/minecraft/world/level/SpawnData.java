// Stand-in for Minecraft's SpawnData: the entity a spawner makes next, as NBT.
package net.minecraft.world.level;

import net.minecraft.nbt.CompoundTag;

public record SpawnData(CompoundTag entityToSpawn) {
    public SpawnData() {
        this(new CompoundTag());
    }

    /** Custom spawn rules and equipment are the game's; the stand-in keeps the entity tag. */
    public SpawnData(CompoundTag entityToSpawn, java.util.Optional<?> customSpawnRules,
                     java.util.Optional<net.minecraft.world.entity.EquipmentTable> equipment) {
        this(entityToSpawn);
    }
}
