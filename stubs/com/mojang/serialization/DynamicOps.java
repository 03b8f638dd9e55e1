/* Stand-in for DataFixerUpper's DynamicOps: wraps plain values (int, String, Map) in a serialised form T. */
package com.mojang.serialization;

public interface DynamicOps<T> {
    T create(Object value);

    Object value(T input);
}
