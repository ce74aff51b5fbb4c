// Stand-in for Fabric API's HudElementRegistry: the HUD elements in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static synchronized void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    public static synchronized HudElement get(Identifier id) {
        return ELEMENTS.get(id);
    }

    /** The host's side: the elements in drawing order, which the HUD draws after its own parts. */
    public static synchronized List<HudElement> elements() {
        return List.copyOf(ELEMENTS.values());
    }
}
