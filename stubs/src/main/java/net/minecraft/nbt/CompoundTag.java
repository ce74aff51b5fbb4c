// Stand-in for Minecraft's CompoundTag: named NBT values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Keys keep insertion order here, so keySet and NbtIo's output follow the order of the puts; the
 * game's compound tag is backed by a HashMap, whose order is not fixed.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> keySet() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public int size() {
        return tags.size();
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(value));
    }

    public void putFloat(String key, float value) {
        put(key, new NumericTag(value));
    }

    public void putDouble(String key, double value) {
        put(key, new NumericTag(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, new NumericTag((byte) (value ? 1 : 0)));
    }

    /** Writes a value through its codec (codec data becomes tags: numbers, strings, maps, lists). */
    public <T> void store(String key, com.mojang.serialization.Codec<T> codec, T value) {
        put(key, toTag(codec.encode(value)));
    }

    /** Reads a value through its codec; empty when the key is absent or does not decode. */
    public <T> Optional<T> read(String key, com.mojang.serialization.Codec<T> codec) {
        Tag tag = tags.get(key);
        if (tag == null) return Optional.empty();
        try {
            return Optional.ofNullable(codec.decode(fromTag(tag)));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /**
     * Codec output becomes tags by its Java type, and any other object becomes its string form,
     * whereas the game's store encodes through NbtOps.
     */
    private static Tag toTag(Object data) {
        if (data instanceof Tag tag) return tag;
        if (data instanceof Number n) return new NumericTag(n);
        if (data instanceof Boolean b) return new NumericTag((byte) (b ? 1 : 0));
        if (data instanceof Map<?, ?> map) {
            CompoundTag out = new CompoundTag();
            map.forEach((k, v) -> out.put(String.valueOf(k), toTag(v)));
            return out;
        }
        if (data instanceof java.util.List<?> list) {
            ListTag out = new ListTag();
            list.forEach(v -> out.add(toTag(v)));
            return out;
        }
        return StringTag.valueOf(String.valueOf(data));
    }

    private static Object fromTag(Tag tag) {
        if (tag instanceof CompoundTag c) {
            Map<String, Object> out = new LinkedHashMap<>();
            c.tags.forEach((k, v) -> out.put(k, fromTag(v)));
            return out;
        }
        if (tag instanceof ListTag l) {
            java.util.List<Object> out = new java.util.ArrayList<>();
            l.forEach(v -> out.add(fromTag(v)));
            return out;
        }
        if (tag.asNumber().isPresent()) return tag.asNumber().get();
        return tag.asString().orElse(null);
    }

    private Optional<Number> number(String key) {
        Tag tag = tags.get(key);
        return tag == null ? Optional.empty() : tag.asNumber();
    }

    public Optional<String> getString(String key) {
        Tag tag = tags.get(key);
        return tag == null ? Optional.empty() : tag.asString();
    }

    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    public Optional<Integer> getInt(String key) {
        return number(key).map(Number::intValue);
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public Optional<Long> getLong(String key) {
        return number(key).map(Number::longValue);
    }

    public long getLongOr(String key, long fallback) {
        return getLong(key).orElse(fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return number(key).map(Number::floatValue).orElse(fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return number(key).map(Number::doubleValue).orElse(fallback);
    }

    public Optional<Boolean> getBoolean(String key) {
        return number(key).map(n -> n.byteValue() != 0);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return getBoolean(key).orElse(fallback);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public ListTag getListOrEmpty(String key) {
        return getList(key).orElseGet(ListTag::new);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Prints as a Java map such as {a=...}, using each value's own toString, not as the SNBT text
     * the game produces.
     */
    @Override
    public String toString() {
        return tags.toString();
    }
}
