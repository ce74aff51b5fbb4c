// Stand-in for Minecraft's VaultSharedData: the vault state shared with clients.
package net.minecraft.world.level.block.entity.vault;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class VaultSharedData {
    private ItemStack displayItem = ItemStack.EMPTY;
    private final Set<UUID> connectedPlayers = new HashSet<>();
    private double connectedParticlesRange = 4.5;

    public ItemStack getDisplayItem() {
        return displayItem;
    }

    public boolean hasDisplayItem() {
        return !displayItem.isEmpty();
    }

    public void setDisplayItem(ItemStack item) {
        // Marks nothing dirty for clients, unlike the game's setter.
        this.displayItem = item;
    }
}
