/*
 * Exposes a trial spawner's runtime state: the set of current mob UUIDs, the game time of the next
 * mob spawn, and the optional next spawn data, with setters for the last two. The getter returns
 * the field's own set, so changing that set changes the spawner's state directly.
 */
package de.zalvilio.mixin;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerStateData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TrialSpawnerStateData.class)
public interface TrialSpawnerStateDataAccessor {

    @Accessor("currentMobs")
    Set<UUID> deadline$getCurrentMobs();

    @Accessor("nextMobSpawnsAt")
    long deadline$getNextMobSpawnsAt();

    @Mutable
    @Accessor("nextMobSpawnsAt")
    void deadline$setNextMobSpawnsAt(long value);

    @Accessor("nextSpawnData")
    Optional<SpawnData> deadline$getNextSpawnData();

    @Mutable
    @Accessor("nextSpawnData")
    void deadline$setNextSpawnData(Optional<SpawnData> value);

}
