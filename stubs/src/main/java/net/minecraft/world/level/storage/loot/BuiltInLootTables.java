// Stand-in for Minecraft's BuiltInLootTables: the vanilla loot table keys the mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS =
            ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("spawners/trial_chamber/items_to_drop_when_ominous"));

    private BuiltInLootTables() {
    }
}
