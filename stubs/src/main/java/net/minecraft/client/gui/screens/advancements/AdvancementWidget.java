// Stand-in for Minecraft's AdvancementWidget: one advancement of a tab, drawn as its icon (the stand-in takes the
// display's icon directly).
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public class AdvancementWidget {
    private final AdvancementNode advancementNode;
    private final ItemStack icon;

    public AdvancementWidget(AdvancementNode advancementNode, ItemStack icon) {
        this.advancementNode = advancementNode;
        this.icon = icon;
    }

    /** The widget's icon, inside its frame at the tab's offset. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fakeItem(this.icon, x + 8, y + 5);
    }
}
