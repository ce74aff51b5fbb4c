// Stand-in for Minecraft's TrialSpawnerConfig: what one spawner mode spawns and ejects (value type).
package net.minecraft.world.level.block.entity.trialspawner;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public record TrialSpawnerConfig(
        int spawnRange,
        float totalMobs,
        float simultaneousMobs,
        float totalMobsAddedPerPlayer,
        float simultaneousMobsAddedPerPlayer,
        int ticksBetweenSpawn,
        WeightedList<SpawnData> spawnPotentialsDefinition,
        WeightedList<ResourceKey<LootTable>> lootTablesToEject,
        ResourceKey<LootTable> itemsToDropWhenOminous) {
    /**
     * Ejects no loot tables by default, while the game's default lists the trial chamber
     * consumables and key tables.
     */
    public static final TrialSpawnerConfig DEFAULT = new TrialSpawnerConfig(4, 6.0F, 2.0F, 2.0F, 1.0F, 40,
            WeightedList.of(), WeightedList.of(), BuiltInLootTables.SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS);
}
