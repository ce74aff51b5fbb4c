// Stand-in for Minecraft's SpawnEggItem: only what the mod uses.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }
}
