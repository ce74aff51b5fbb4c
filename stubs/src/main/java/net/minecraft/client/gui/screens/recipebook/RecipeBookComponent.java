// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a menu, shown or hidden.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.RecipeBookMenu;

public class RecipeBookComponent<T extends RecipeBookMenu> {
    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/button"), Identifier.withDefaultNamespace("recipe_book/button_highlighted"));

    protected final T menu;
    private boolean visible;
    private int tickCount;

    public RecipeBookComponent(T menu) {
        this.menu = menu;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void tick() {
        tickCount++;
    }

    /** How often the book was ticked while shown. */
    public int tickCount() {
        return tickCount;
    }
}
