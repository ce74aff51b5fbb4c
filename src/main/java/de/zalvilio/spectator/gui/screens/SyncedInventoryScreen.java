package de.zalvilio.spectator.gui.screens;

import de.zalvilio.mixin.client.spectator.screen.AbstractRecipeBookScreenAccessor;
import de.zalvilio.mixin.client.spectator.screen.ImageButtonAccessor;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.ClientSyncData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Synchronized inventory screen that displays a player's inventory with synchronized data.
 * When the menu is a {@link SyncedInventoryMenu}, its items are updated from
 * {@link de.zalvilio.spectator.sync.ClientSyncData}.
 */
@Environment(EnvType.CLIENT)
public class SyncedInventoryScreen extends InventoryScreen {
    /**
     * Creates a new synchronized inventory screen and syncs all inventory items from sync data.
     *
     * @param player The player passed to the parent screen
     */
    public SyncedInventoryScreen(Player player) {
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
    public void containerTick() {
        super.containerTick();
        syncOtherItems();
        // This cast throws ClassCastException unless the accessor mixin is applied to this class.
        RecipeBookComponent<?> recipeBookComponent = ((AbstractRecipeBookScreenAccessor)this).getRecipeBookComponent();
        if (recipeBookComponent.isVisible()) {
            recipeBookComponent.tick();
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
        if (this.menu instanceof SyncedInventoryMenu syncedMenu) {
            Inventory inventory = syncedMenu.getInventory();
            ClientSyncData syncData = ClientSyncController.syncData;
            if (syncData != null && syncData.screen != null && syncData.screen.inventoryItems != null) {
                // Sync all inventory items from ClientSyncData to the menu's inventory
                NonNullList<ItemStack> items = syncData.screen.inventoryItems;
                // Copies stack i into slot i, at most 41 of them. A shorter list leaves higher
                // slots holding whatever they had before.
                for (int i = 0; i < items.size() && i < 41; i++) { // 41 slots total
                    inventory.setItem(i, items.get(i));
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
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T guiEventListener) {
        if (guiEventListener instanceof ImageButton imageButton) {
            WidgetSprites widgetSprites = ((ImageButtonAccessor)imageButton).getSprites();
            // Sprites are compared by reference, so only a button built with that exact
            // RECIPE_BUTTON_SPRITES instance is skipped. Callers still get a non-null widget back.
            if (widgetSprites == RecipeBookComponent.RECIPE_BUTTON_SPRITES) {
                return guiEventListener;
            }
        }
        return super.addRenderableWidget(guiEventListener);
    }
}
