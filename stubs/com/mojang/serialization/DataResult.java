/* Stand-in for DataFixerUpper's DataResult: a value, or an error message. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/**
 * Errors carry no partial result, unlike DataFixerUpper's.
 */
public record DataResult<R>(R value, String error) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return Optional.ofNullable(value); }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> function) {
        return error == null ? function.apply(value) : error(error);
    }
}
