/* Stand-in for DataFixerUpper's DynamicOps: builds and reads a serialised form T. */
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T createInt(int value);

    T createString(String value);

    T createMap(Map<String, T> map);

    DataResult<Integer> getIntValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<T> get(T input, String key);
}
