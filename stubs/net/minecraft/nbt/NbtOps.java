/* Stand-in for Minecraft's NbtOps: the DynamicOps of NBT tags. */
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag createInt(final int value) { return new Tag(value); }
    @Override public Tag createString(final String value) { return new Tag(value); }
    @Override public Tag createMap(final Map<String, Tag> map) { return new Tag(Map.copyOf(map)); }

    @Override
    public DataResult<Integer> getIntValue(final Tag input) {
        return input.value() instanceof Integer i ? DataResult.success(i) : DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(final Tag input) {
        return input.value() instanceof String s ? DataResult.success(s) : DataResult.error("Not a string: " + input);
    }

    @Override
    public DataResult<Tag> get(final Tag input, final String key) {
        final Object tag = input.value() instanceof Map<?, ?> map ? map.get(key) : null;
        return tag != null ? DataResult.success((Tag) tag) : DataResult.error("No key " + key + " in " + input);
    }
}
