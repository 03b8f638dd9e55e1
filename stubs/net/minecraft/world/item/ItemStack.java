/* Stand-in for Minecraft's ItemStack: an item and a count, and the item codec, whose count takes 1 to 99 as the game's does. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.util.ExtraCodecs;

public record ItemStack(Item getItem, int getCount) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = codec(ExtraCodecs.intRange(1, 99));

    public int getMaxStackSize() {
        return getItem.maxStackSize();
    }

    public boolean isEmpty() {
        return getCount <= 0;
    }

    public ItemStack copyWithCount(final int count) {
        return new ItemStack(getItem, count);
    }

    private static Codec<ItemStack> codec(final Codec<Integer> countCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final ItemStack input) {
                return countCodec.encodeStart(ops, input.getCount)
                        .flatMap(count -> DataResult.success(ops.create(Map.of("id", input.getItem.id(), "count", count))));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<ItemStack> parse(final DynamicOps<T> ops, final T input) {
                final Map<?, ?> map = ops.value(input) instanceof Map<?, ?> m ? m : Map.of();
                final Item item = Items.BY_ID.get(map.get("id"));
                return item == null ? DataResult.error("Unknown item in " + input)
                        : countCodec.parse(ops, (T) map.get("count")).flatMap(count -> DataResult.success(new ItemStack(item, count)));
            }
        };
    }
}
