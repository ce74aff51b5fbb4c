// Stand-in for DataFixerUpper's Codec: only what the mod uses. It converts values to and from
// plain Java objects (maps, lists, strings and numbers) in place of the library's DynamicOps.
package com.mojang.serialization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(value -> value, data -> ((Number) data).intValue());
    Codec<Long> LONG = of(value -> value, data -> ((Number) data).longValue());
    Codec<Float> FLOAT = of(value -> value, data -> ((Number) data).floatValue());
    Codec<Double> DOUBLE = of(value -> value, data -> ((Number) data).doubleValue());
    Codec<Boolean> BOOL = of(value -> value, data -> (Boolean) data);
    Codec<String> STRING = of(value -> value, data -> (String) data);

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    /** A map with string keys (as the key codec encodes them) and values of the value codec. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(String.valueOf(keyCodec.encode(k)), valueCodec.encode(v)));
            return out;
        }, data -> {
            Map<K, V> out = new HashMap<>();
            ((Map<?, ?>) data).forEach((k, v) -> out.put(keyCodec.decode(k), valueCodec.decode(v)));
            return out;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    /** A field that decodes as the default value when it is absent, and is left out when equal to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                if (value != null && !value.equals(defaultValue)) into.put(name, self.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                return from.containsKey(name) ? self.decode(from.get(name)) : defaultValue;
            }
        };
    }

    /** A field that decodes as empty when it is absent. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(Optional<A> value, Map<String, Object> into) {
                value.ifPresent(v -> into.put(name, self.encode(v)));
            }

            @Override
            public Optional<A> decode(Map<String, Object> from) {
                return from.containsKey(name) ? Optional.of(self.decode(from.get(name))) : Optional.empty();
            }
        };
    }
}
