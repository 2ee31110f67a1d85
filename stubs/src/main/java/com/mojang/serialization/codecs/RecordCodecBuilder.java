// Stand-in for DataFixerUpper's RecordCodecBuilder: a record decoded field by field.
package com.mojang.serialization.codecs;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only a two-field group exists here; DataFixerUpper's Instance has overloads for other
         * field counts.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new P2<>(first.field(), second.field());
        }
    }

    public record P2<O, F1, F2>(MapCodec<F1> first, MapCodec<F2> second) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return input -> first.decode(input).flatMap(a -> second.decode(input).flatMap(b -> DataResult.success(constructor.apply(a, b))));
        }
    }
}
