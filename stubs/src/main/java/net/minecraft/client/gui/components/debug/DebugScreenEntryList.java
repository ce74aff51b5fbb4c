// Stand-in for Minecraft's DebugScreenEntryList: whether the debug screen shows, and its entries.
package net.minecraft.client.gui.components.debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.Identifier;

public class DebugScreenEntryList {
    public static final Identifier DEFAULT_ENTRY = Identifier.withDefaultNamespace("fps");

    private boolean isOverlayVisible;
    private List<Identifier> currentlyEnabled = new ArrayList<>();

    public void toggleDebugOverlay() {
        setOverlayVisible(!isOverlayVisible);
    }

    public void setOverlayVisible(boolean visible) {
        this.isOverlayVisible = visible;
        if (visible && currentlyEnabled.isEmpty()) currentlyEnabled.add(DEFAULT_ENTRY);
    }

    public boolean isOverlayVisible() {
        return isOverlayVisible;
    }

    public Collection<Identifier> getCurrentlyEnabled() {
        return currentlyEnabled;
    }
}
