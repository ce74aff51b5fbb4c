// Stand-in for Minecraft's ToastManager: the toasts on screen, found again by class and token; each
// frame updates them, drops the hidden ones and draws the rest down the right edge.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ToastManager {
    private final List<Toast> toasts = new ArrayList<>();
    private final Map<Toast, Long> shownSince = new IdentityHashMap<>();

    public void addToast(Toast toast) {
        toasts.add(toast);
        shownSince.put(toast, System.currentTimeMillis());
    }

    public <T extends Toast> T getToast(Class<? extends T> type, Object token) {
        for (Toast toast : toasts) {
            if (type.isAssignableFrom(toast.getClass()) && toast.getToken().equals(token)) return type.cast(toast);
        }
        return null;
    }

    public double getNotificationDisplayTimeMultiplier() {
        return 1.0;
    }

    /** Tells each toast how long it has been shown; those that no longer want to show go. */
    public void update() {
        for (Toast toast : toasts) toast.update(this, System.currentTimeMillis() - shownSince.get(toast));
        toasts.removeIf(toast -> toast.getWantedVisibility() == Toast.Visibility.HIDE);
        shownSince.keySet().retainAll(toasts);
    }

    /** Draws the toasts one below the other at the right edge. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int y = 0;
        for (Toast toast : toasts) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(graphics.guiWidth() - toast.width(), y);
            toast.extractRenderState(graphics, Minecraft.getInstance().font, System.currentTimeMillis() - shownSince.get(toast));
            graphics.pose().popMatrix();
            y += toast.height();
        }
    }

    /** The toasts added and not yet hidden. */
    public List<Toast> toasts() {
        return toasts;
    }

    public void clear() {
        toasts.clear();
        shownSince.clear();
    }
}
