/*
 * Mixin accessor that lets other code read the private recipe book component of an
 * AbstractRecipeBookScreen by casting the screen to this interface.
 */
package de.zalvilio.mixin.client.spectator.screen;

import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractRecipeBookScreen.class)
public interface AbstractRecipeBookScreenAccessor {
    @Accessor("recipeBookComponent")
    RecipeBookComponent<?> getRecipeBookComponent();
}
