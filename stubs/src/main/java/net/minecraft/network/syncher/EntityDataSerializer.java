// Stand-in for Minecraft's EntityDataSerializer: only what the mod uses.
package net.minecraft.network.syncher;

/** How a synced value type is sent; the stand-in keeps values in memory only. */
public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    default T copy(T value) {
        return value;
    }
}
