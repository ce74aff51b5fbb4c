package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The menu behind {@link SyncedInventoryScreen}: an inventory menu over the inventory that is
 * filled from the spectated player's synced items, never over a live one.
 */
@Environment(EnvType.CLIENT)
public class SyncedInventoryMenu extends InventoryMenu {
    private final Inventory inventory;

    /**
     * The menu is inactive, so it never acts on the world for the owner.
     *
     * @param inventory The synced inventory the screen shows
     * @param owner The spectated player the inventory belongs to
     */
    public SyncedInventoryMenu(Inventory inventory, Player owner) {
        super(inventory, false, owner);
        this.inventory = inventory;
    }

    /**
     * @return The synced inventory, which SyncedInventoryScreen refills every tick
     */
    public Inventory getInventory() {
        return inventory;
    }
}
