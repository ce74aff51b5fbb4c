// Stand-in for Minecraft's LootTable: only the type the mod names in registry keys.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
