// Stand-in for DFU's DynamicOps: reads and builds values of one serialized format (numbers, booleans, maps).
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    /** Builds a map value from string keys, in the map's iteration order. */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    /** The entries of a map value, or an error if the input is not a map. */
    DataResult<Map<String, T>> getMapValues(T input);
}
