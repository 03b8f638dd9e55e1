/* Stand-in for Minecraft's ExtraCodecs: an int codec that takes values in [min, max] only. */
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class ExtraCodecs {
    public static Codec<Integer> intRange(final int min, final int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final Integer input) {
                final T encoded = ops.create(input);
                return parse(ops, encoded).flatMap(i -> DataResult.success(encoded));
            }

            @Override
            public <T> DataResult<Integer> parse(final DynamicOps<T> ops, final T input) {
                return ops.value(input) instanceof Integer i && i >= min && i <= max ? DataResult.success(i)
                        : DataResult.error("Value must be an int within range [" + min + ";" + max + "]: " + input);
            }
        };
    }
}
