// Stand-in for Minecraft's TrialSpawnerStateData: the fields the mod's accessor reaches.
package net.minecraft.world.level.block.entity.trialspawner;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.SpawnData;

public class TrialSpawnerStateData {
    private final Set<UUID> currentMobs = new HashSet<>();
    private long nextMobSpawnsAt;
    private Optional<SpawnData> nextSpawnData = Optional.empty();

    /** Forgets the current mobs and the pending spawn, as after a config change. */
    public void reset() {
        currentMobs.clear();
        nextMobSpawnsAt = 0L;
        nextSpawnData = Optional.empty();
    }
}
