// Stand-in for DFU's DataResult: holds either a decoded/encoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    /** The error side of a result. */
    public record Error<R>(String message) {
    }

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(message.get())) : Optional.empty();
    }

    public boolean isError() {
        return message != null;
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        // An error here keeps only its message, while DFU's error results can carry a partial
        // value that map also transforms.
        return isError() ? error(message) : success(function.apply(value));
    }
}
