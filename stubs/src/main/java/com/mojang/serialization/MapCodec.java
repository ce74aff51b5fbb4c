// Stand-in for DataFixerUpper's MapCodec: only what the mod uses. A value is kept as the entries
// of a plain Java map.
package com.mojang.serialization;

import java.util.HashMap;
import java.util.Map;

public interface MapCodec<A> {
    void encode(A value, Map<String, Object> into);

    A decode(Map<String, Object> from);

    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, Map<String, Object> into) {
            }

            @Override
            public A decode(Map<String, Object> from) {
                return value;
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                into.put(name, codec.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                return codec.decode(from.get(name));
            }
        };
    }

    /** One field of a record codec: this codec and the getter that reads the field from the record. */
    default <O> com.mojang.serialization.codecs.RecordCodecBuilder<O, A> forGetter(java.util.function.Function<O, A> getter) {
        return com.mojang.serialization.codecs.RecordCodecBuilder.of(getter, this);
    }

    default Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(value -> {
            Map<String, Object> map = new HashMap<>();
            self.encode(value, map);
            return map;
        }, data -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) data;
            return self.decode(map);
        });
    }
}
