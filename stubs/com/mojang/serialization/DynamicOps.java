/* Stand-in for DataFixerUpper's DynamicOps: wraps plain values (int, String, Map of names) in a serialised form T. */
package com.mojang.serialization;

public interface DynamicOps<T> {
    T create(Object value);

    /** The plain value that create wrapped, or null for null. */
    Object value(T input);
}
