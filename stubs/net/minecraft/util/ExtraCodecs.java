/* Stand-in for Minecraft's ExtraCodecs: an int codec that takes values in [min, max] only. */
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class ExtraCodecs {
    public static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
                T encoded = ops.create(input);
                return parse(ops, encoded).flatMap(i -> DataResult.success(encoded));
            }

            @Override
            public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
                // Only an Integer passes; DataFixerUpper's int codec also reads other number
                // types.
                return ops.value(input) instanceof Integer i && i >= min && i <= max ? DataResult.success(i)
                        : DataResult.error("Not an int in [" + min + ";" + max + "]: " + input);
            }
        };
    }
}
