/* Stand-in for DataFixerUpper's DataResult: a value, or an error message. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(final R result, final String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(final R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(final String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return Optional.ofNullable(result);
    }

    public <R2> DataResult<R2> flatMap(final Function<? super R, DataResult<R2>> function) {
        return error == null ? function.apply(result) : error(error);
    }
}
