// Stand-in for Minecraft's ToastManager: the toasts on screen, found again by class and token.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastManager {
    private final List<Toast> toasts = new ArrayList<>();

    public void addToast(Toast toast) {
        toasts.add(toast);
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

    /** The toasts added and not yet hidden. */
    public List<Toast> toasts() {
        return toasts;
    }

    public void clear() {
        toasts.clear();
    }
}
