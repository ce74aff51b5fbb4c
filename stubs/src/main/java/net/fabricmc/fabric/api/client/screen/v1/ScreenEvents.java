// Stand-in for Fabric API's ScreenEvents: listeners called before and after a screen builds its widgets.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Only the two init events are stubbed here; Fabric API's ScreenEvents also offers per-screen
 * events such as remove and the tick events.
 */
public final class ScreenEvents {
    public static final Event<BeforeInit> BEFORE_INIT = EventFactory.createArrayBacked(BeforeInit.class,
            listeners -> (client, screen, width, height) -> {
                for (BeforeInit listener : listeners) listener.beforeInit(client, screen, width, height);
            });
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class,
            listeners -> (client, screen, width, height) -> {
                for (AfterInit listener : listeners) listener.afterInit(client, screen, width, height);
            });

    private ScreenEvents() {}

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }
}
