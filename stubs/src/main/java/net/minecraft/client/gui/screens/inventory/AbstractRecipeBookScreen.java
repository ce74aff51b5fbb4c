// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen with a recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.RecipeBookMenu;

public abstract class AbstractRecipeBookScreen<T extends RecipeBookMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<?> recipeBookComponent;

    public AbstractRecipeBookScreen(T menu, RecipeBookComponent<?> recipeBookComponent, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    /** Adds the button that shows and hides the recipe book. */
    @Override
    protected void init() {
        super.init();
        // The click only flips visibility. In Minecraft it also shifts leftPos and the button to
        // make room for the book.
        addRenderableWidget(new ImageButton(leftPos + 104, height / 2 - 22, 20, 18, RecipeBookComponent.RECIPE_BUTTON_SPRITES,
                button -> recipeBookComponent.setVisible(!recipeBookComponent.isVisible())));
    }
}
