package de.zalvilio.spectator.gui.screens;

import de.zalvilio.mixin.client.spectator.screen.AbstractRecipeBookScreenAccessor;
import de.zalvilio.mixin.client.spectator.screen.ImageButtonAccessor;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.ClientSyncData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_344;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_490;
import net.minecraft.class_507;
import net.minecraft.class_6379;
import net.minecraft.class_8666;

/**
 * Synchronized inventory screen that displays a player's inventory with synchronized data.
 * When the menu is a {@link SyncedInventoryMenu}, its items are updated from
 * {@link de.zalvilio.spectator.sync.ClientSyncData}.
 */
@Environment(EnvType.CLIENT)
public class SyncedInventoryScreen extends class_490 {
    /**
     * Creates a new synchronized inventory screen and syncs all inventory items from sync data.
     *
     * @param player The player passed to the parent screen
     */
    public SyncedInventoryScreen(class_1657 player) {
        // Syncing right after super fills the slots before the first tick rather than after it.
        super(player);
        // After construction, update the menu with all items from ClientSyncData
        syncOtherItems();
    }
    
    /**
     * Called every tick.
     * Re-syncs all inventory items and ticks the recipe book component while it is open.
     */
    @Override
    public void method_37432() {
        super.method_37432();
        syncOtherItems();
        // This cast throws ClassCastException unless the accessor mixin is applied to this class.
        class_507<?> recipeBookComponent = ((AbstractRecipeBookScreenAccessor)this).getRecipeBookComponent();
        if (recipeBookComponent.method_2605()) {
            recipeBookComponent.method_2591();
        }
    }
    
    /**
     * Syncs inventory items from {@link ClientSyncData} to the menu's inventory slots.
     * This ensures the displayed items match what's stored in the sync data.
     * Updates all inventory slots with their corresponding ItemStacks from the sync data.
     */
    private void syncOtherItems() {
        // With any other menu type, or when syncData, its screen or the item list is null, the
        // slots keep their previous contents.
        if (this.field_2797 instanceof SyncedInventoryMenu syncedMenu) {
            class_1661 inventory = syncedMenu.getInventory();
            ClientSyncData syncData = ClientSyncController.syncData;
            if (syncData != null && syncData.screen != null && syncData.screen.inventoryItems != null) {
                // Sync all inventory items from ClientSyncData to the menu's inventory
                class_2371<class_1799> items = syncData.screen.inventoryItems;
                // Copies stack i into slot i, at most 41 of them. A shorter list leaves higher
                // slots holding whatever they had before.
                for (int i = 0; i < items.size() && i < 41; i++) { // 41 slots total
                    inventory.method_5447(i, items.get(i));
                }
            }
        }
    }

    /**
     * Keeps the recipe book button from being added to the screen.
     *
     * @param guiEventListener Widget to potentially add to the screen
     * @param <T> The widget type
     * @return The widget; the recipe book button is returned without being added
     */
    @Override
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T guiEventListener) {
        if (guiEventListener instanceof class_344 imageButton) {
            class_8666 widgetSprites = ((ImageButtonAccessor)imageButton).getSprites();
            // Sprites are compared by reference, so only a button built with that exact
            // field_45550 instance is skipped. Callers still get a non-null widget back.
            if (widgetSprites == class_507.field_45550) {
                return guiEventListener;
            }
        }
        return super.method_37063(guiEventListener);
    }
}
