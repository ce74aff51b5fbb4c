// Stand-in for Minecraft's InventoryScreen: the player's own inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        // Minecraft passes a CraftingRecipeBookComponent here, not the base component.
        super(player.inventoryMenu, new RecipeBookComponent<>(player.inventoryMenu), player.getInventory(),
                Component.translatable("container.crafting"));
    }
}
