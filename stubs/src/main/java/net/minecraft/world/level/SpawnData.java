// Stand-in for Minecraft's SpawnData: the entity a spawner makes next, as NBT.
package net.minecraft.world.level;

import net.minecraft.nbt.CompoundTag;

public record SpawnData(CompoundTag entityToSpawn) {
    public SpawnData() {
        this(new CompoundTag());
    }
}
