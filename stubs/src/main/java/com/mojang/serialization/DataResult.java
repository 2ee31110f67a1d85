// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public record DataResult<R>(Optional<R> result, Optional<String> error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), Optional.empty());
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(Optional.empty(), Optional.of(message));
    }

    public boolean isError() {
        return error.isPresent();
    }

    /**
     * No partial results, unlike DataFixerUpper: flatMap on an error keeps just the message.
     */
    public <T> DataResult<T> flatMap(Function<R, DataResult<T>> next) {
        return result.map(next).orElseGet(() -> error(error.get()));
    }

    public R getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error.get()));
    }
}
