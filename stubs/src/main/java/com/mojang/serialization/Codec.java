// Stand-in for DFU's Codec: decodes values from and encodes them to any DynamicOps format.
package com.mojang.serialization;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** A required map entry: a missing key is an error. */
    default MapCodec<A> fieldOf(String name) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) {
                    return DataResult.error(() -> "No key " + name + " in " + input);
                }
                return optional.decode(ops, input).map(Optional::get);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix) {
                return optional.encode(Optional.of(value), ops, prefix);
            }
        };
    }

    /** An optional map entry: a missing key gives Optional.empty(), a malformed value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> prefix) {
                if (value.isEmpty()) {
                    return DataResult.success(prefix);
                }
                return self.encodeStart(ops, value.get()).map(encoded -> {
                    prefix.put(name, encoded);
                    return prefix;
                });
            }
        };
    }

    /** An optional map entry that decodes to defaultValue when the key is missing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding here always writes the value, even when it equals defaultValue. DFU's version
        // writes no entry in that case, so output from this stub can hold keys that DFU's output
        // leaves out.
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }

    private static <A> Codec<A> number(Function<Number, A> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.success(ops.createNumeric((Number) value));
            }
        };
    }
}
