// Stand-in for Minecraft's MappedRegistry: ids, values and holders kept in insertion order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds no integer ids or tags, unlike Minecraft's MappedRegistry, which also gives each entry a
 * numeric id and tag sets.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> registerEntry(ResourceKey<T> entryKey, T value) {
        Identifier id = entryKey.identifier();
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.identifier());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.identifier());
    }

    @Override
    public Optional<T> getOptional(Identifier id) {
        return get(id).map(Holder.Reference::value);
    }

    @Override
    public T getValue(Identifier id) {
        return getOptional(id).orElse(null);
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Set<Identifier> keySet() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }
}
