// Stand-in for Minecraft's EquipmentAsset: only the type, named by resource keys.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
