// Stand-in for Minecraft's SynchedEntityData: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The synced values of one entity, kept in a map; a value must be defined before it is read. */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<EntityDataAccessor<?>, Object> values;
    private boolean dirty;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // Ids come from one counter shared by every class here, unlike the game, which numbers
        // them per entity class.
        return serializer.createAccessor(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Data value " + accessor.id() + " was not defined");
        }
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Data value " + accessor.id() + " was not defined");
        }
        // The value is stored and marked dirty even when it is unchanged and force is false; the
        // game skips values equal to the old one.
        values.put(accessor, value);
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** What the server sends its clients' copies of the entity: every value, once one has changed. */
    public java.util.List<DataValue<?>> packDirty() {
        if (!dirty) return null;
        dirty = false;
        java.util.List<DataValue<?>> packed = new java.util.ArrayList<>();
        // The game packs only the values that changed since the last call.
        values.forEach((accessor, value) -> packed.add(pack(accessor, value)));
        return packed;
    }

    /** A client's copy takes the values its server sent. */
    public void assignValues(java.util.List<DataValue<?>> received) {
        for (DataValue<?> value : received) {
            if (values.containsKey(value.accessor())) values.put(value.accessor(), value.value());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> DataValue<T> pack(EntityDataAccessor<T> accessor, Object value) {
        return new DataValue<>(accessor, (T) value);
    }

    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {}

    public static class Builder {
        private final Object owner;
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor)) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + " in " + owner.getClass().getSimpleName());
            }
            values.put(accessor, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
