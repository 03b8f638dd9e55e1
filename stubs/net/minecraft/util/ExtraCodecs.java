/* Stand-in for Minecraft's ExtraCodecs: an int codec that takes values in [min, max] only. */
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class ExtraCodecs {
    public static Codec<Integer> intRange(final int min, final int max) {
        return new Codec<>() {
            private DataResult<Integer> check(final int value) {
                return value >= min && value <= max ? DataResult.success(value)
                        : DataResult.error("Value must be within range [" + min + ";" + max + "]: " + value);
            }

            @Override
            public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final Integer input) {
                return check(input).flatMap(i -> DataResult.success(ops.createInt(i)));
            }

            @Override
            public <T> DataResult<Integer> parse(final DynamicOps<T> ops, final T input) {
                return ops.getIntValue(input).flatMap(this::check);
            }
        };
    }
}
