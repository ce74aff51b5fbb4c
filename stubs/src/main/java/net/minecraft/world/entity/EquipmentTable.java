// Stand-in for Minecraft's EquipmentTable: a loot table for a mob's gear and the drop chance per slot.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public record EquipmentTable(ResourceKey<LootTable> lootTable, Map<EquipmentSlot, Float> slotDropChances) {
    /** The same drop chance for every slot. */
    public EquipmentTable(ResourceKey<LootTable> lootTable, float dropChance) {
        this(lootTable, allSlots(dropChance));
    }

    private static Map<EquipmentSlot, Float> allSlots(float dropChance) {
        Map<EquipmentSlot, Float> chances = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) chances.put(slot, dropChance);
        return chances;
    }
}
