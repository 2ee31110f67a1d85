// Stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> parse(JsonElement input);

    static Codec<Float> floatRange(float min, float max) {
        return range(JsonElement::getAsFloat, min, max);
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(JsonElement::getAsInt, min, max);
    }

    private static <N extends Comparable<N>> Codec<N> range(Function<JsonElement, N> read, N min, N max) {
        return input -> {
            N value;
            try {
                value = read.apply(input);
            } catch (RuntimeException e) {
                return DataResult.error("Not a number: " + input);
            }
            return value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                    ? DataResult.success(value)
                    : DataResult.error("Value " + value + " outside of range [" + min + ":" + max + "]");
        };
    }

    /** The field's value; the default when the field is absent; an error when it is present but invalid. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return (JsonObject input) -> input.has(name) ? parse(input.get(name)) : DataResult.success(defaultValue);
    }
}
