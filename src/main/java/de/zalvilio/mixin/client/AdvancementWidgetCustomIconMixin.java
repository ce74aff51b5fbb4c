/*
 * Changes how an advancement widget draws its icon: the item drawing call inside the widget's
 * render-state extraction is redirected, so a custom renderer can draw first and the item is drawn
 * only when it does not.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.util.DeadlineAdvancementIconRenderer;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AdvancementWidget.class)
public abstract class AdvancementWidgetCustomIconMixin {
    /**
     * Gives the widget's advancement, whose id selects the custom icon.
     */
    @Shadow
    @Final
    private AdvancementNode advancementNode;

    /**
     * The custom icon takes the place of the advancement's item icon; an advancement without one
     * keeps the item icon.
     */
    @Redirect(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fakeItem(Lnet/minecraft/world/item/ItemStack;II)V"))
    private void deadline$drawCustomAdvancementIcon(GuiGraphicsExtractor gfx, ItemStack icon, int x, int y) {
        // drawAdvancementIcon returns whether it drew anything, so a false result falls through to
        // the original item draw at the same position.
        if (!DeadlineAdvancementIconRenderer.drawAdvancementIcon(gfx, this.advancementNode.holder().id(), x, y)) {
            gfx.fakeItem(icon, x, y);
        }
    }
}
