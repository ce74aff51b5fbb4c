// Stand-in for Minecraft's GameRule: only what the mod uses.
package net.minecraft.world.level.gamerules;

/** A game rule with its default value. */
public final class GameRule<T> {
    private final String id;
    private final T defaultValue;

    public GameRule(String id, T defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String id() {
        return id;
    }

    public T defaultValue() {
        return defaultValue;
    }
}
