// Stand-in for Minecraft's AdvancementTab: its root advancement, side and index.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.AdvancementNode;

public class AdvancementTab {
    private final AdvancementNode rootNode;
    private final AdvancementTabType type;
    private final int index;

    public AdvancementTab(AdvancementNode rootNode, int index) {
        this.rootNode = rootNode;
        this.type = AdvancementTabType.ABOVE;
        this.index = index;
    }

    public AdvancementNode getRootNode() {
        return rootNode;
    }

    public int getIndex() {
        return index;
    }

    /** The tab's icon: its root advancement's display item, at the tab's place on its side. */
    public void extractIcon(net.minecraft.client.gui.GuiGraphicsExtractor graphics, int guiLeft, int guiTop) {
        graphics.fakeItem(net.minecraft.world.item.ItemStack.EMPTY, guiLeft + 28 * index + 6, guiTop - 28 + 9);
    }
}
