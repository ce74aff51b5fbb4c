// Stand-in for Minecraft's HeaderAndFooterLayout: keeps the widgets added to the header and footer.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeaderAndFooterLayout {
    private final Screen screen;
    private final List<AbstractWidget> footer = new ArrayList<>();
    private Component title;

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public void addTitleHeader(Component title, Font font) {
        // Only keeps the title, while the game also adds a title text widget to the header, which
        // visitWidgets and arrangeElements then include.
        this.title = title;
    }

    public <T extends AbstractWidget> T addToFooter(T widget) {
        footer.add(widget);
        return widget;
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        footer.forEach(visitor);
    }

    /** Centres the footer widgets at the bottom of the screen. */
    public void arrangeElements() {
        for (AbstractWidget widget : footer) {
            widget.setPosition(screen.width / 2 - widget.getWidth() / 2, screen.height - 33 + (33 - widget.getHeight()) / 2);
        }
    }
}
