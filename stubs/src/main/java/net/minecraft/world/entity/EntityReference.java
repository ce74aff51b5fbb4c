// Stand-in for Minecraft's EntityReference: only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/** A reference to an entity by UUID, keeping the entity itself once known. */
public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private T entity;

    private EntityReference(UUID uuid, T entity) {
        this.uuid = uuid;
        this.entity = entity;
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID(), entity);
    }

    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid, null);
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean matches(Entity other) {
        return other != null && uuid.equals(other.getUUID());
    }

    public T getEntity(Level level, Class<? extends T> type) {
        if (entity != null && !entity.isRemoved()) return entity;
        if (level == null) return null;
        Entity found = level.getEntity(uuid);
        if (type.isInstance(found)) {
            entity = type.cast(found);
            return entity;
        }
        return null;
    }

    public static <T extends Entity> void store(EntityReference<T> reference, net.minecraft.world.level.storage.ValueOutput output, String key) {
        // Stored as a UUID string here, while Minecraft writes the UUID through its codec as an
        // int array.
        if (reference != null) output.putString(key, reference.uuid.toString());
    }

    public static <T extends Entity> EntityReference<T> read(net.minecraft.world.level.storage.ValueInput input, String key) {
        // Reads the string form that store writes.
        return input.getString(key).map(id -> EntityReference.<T>of(UUID.fromString(id))).orElse(null);
    }

    public static <T extends Entity> T get(EntityReference<T> reference, Level level, Class<? extends T> type) {
        return reference == null ? null : reference.getEntity(level, type);
    }
}
