// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from fields
// (`codec.fieldOf(name).forGetter(getter)`), grouped and applied to the record's constructor. A record
// is kept as a plain Java map of its fields.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final Function<Map<String, Object>, F> decoder;
    private final EncodeStep<O> encoder;

    private interface EncodeStep<O> {
        void encode(O value, Map<String, Object> into);
    }

    private RecordCodecBuilder(Function<O, F> getter, Function<Map<String, Object>, F> decoder, EncodeStep<O> encoder) {
        this.getter = getter;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec::decode, (value, into) -> codec.encode(getter.apply(value), into));
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public void encode(O value, Map<String, Object> into) {
                built.encoder.encode(value, into);
            }

            @Override
            public O decode(Map<String, Object> from) {
                // Decoding returns the record directly, and a failing field throws;
                // DataFixerUpper's MapCodec returns a DataResult carrying the errors instead.
                return built.decoder.apply(from);
            }
        };
    }

    private static <O> RecordCodecBuilder<O, O> build(Function<Map<String, Object>, O> decoder, RecordCodecBuilder<O, ?>[] fields) {
        return new RecordCodecBuilder<>(Function.identity(), decoder, (value, into) -> {
            for (RecordCodecBuilder<O, ?> field : fields) field.encoder.encode(value, into);
        });
    }

    /**
     * Groups go up to six fields here, where DataFixerUpper's Instance goes up to sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }

    }

    @FunctionalInterface
    public interface Function1<F1, R> {
        R apply(F1 a1);
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function1<F1, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m)), new RecordCodecBuilder[]{f1});
        }
    }

    @FunctionalInterface
    public interface Function2<F1, F2, R> {
        R apply(F1 a1, F2 a2);
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function2<F1, F2, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m), f2.decoder.apply(m)), new RecordCodecBuilder[]{f1, f2});
        }
    }

    @FunctionalInterface
    public interface Function3<F1, F2, F3, R> {
        R apply(F1 a1, F2 a2, F3 a3);
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m), f2.decoder.apply(m), f3.decoder.apply(m)), new RecordCodecBuilder[]{f1, f2, f3});
        }
    }

    @FunctionalInterface
    public interface Function4<F1, F2, F3, F4, R> {
        R apply(F1 a1, F2 a2, F3 a3, F4 a4);
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m), f2.decoder.apply(m), f3.decoder.apply(m), f4.decoder.apply(m)), new RecordCodecBuilder[]{f1, f2, f3, f4});
        }
    }

    @FunctionalInterface
    public interface Function5<F1, F2, F3, F4, F5, R> {
        R apply(F1 a1, F2 a2, F3 a3, F4 a4, F5 a5);
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m), f2.decoder.apply(m), f3.decoder.apply(m), f4.decoder.apply(m), f5.decoder.apply(m)), new RecordCodecBuilder[]{f1, f2, f3, f4, f5});
        }
    }

    @FunctionalInterface
    public interface Function6<F1, F2, F3, F4, F5, F6, R> {
        R apply(F1 a1, F2 a2, F3 a3, F4 a4, F5 a5, F6 a6);
    }

    public record P6<O, F1, F2, F3, F4, F5, F6>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> constructor) {
            return build(m -> constructor.apply(f1.decoder.apply(m), f2.decoder.apply(m), f3.decoder.apply(m), f4.decoder.apply(m), f5.decoder.apply(m), f6.decoder.apply(m)), new RecordCodecBuilder[]{f1, f2, f3, f4, f5, f6});
        }
    }

}
