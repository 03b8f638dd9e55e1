/* Stand-in for Minecraft's NbtOps: the DynamicOps of NBT tags. */
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag create(Object value) { return new Tag(value); }
    @Override public Object value(Tag input) { return input == null ? null : input.value(); }
}
