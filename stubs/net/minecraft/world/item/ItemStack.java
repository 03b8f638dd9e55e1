/* Stand-in for Minecraft's ItemStack; its codec takes counts of 1 to 99, as the game's does. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.util.ExtraCodecs;

public record ItemStack(Item getItem, int getCount) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * Unlike the game's OPTIONAL_CODEC, there is no empty-stack case: EMPTY's count 0 fails the
     * 1-to-99 check.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = codec(ExtraCodecs.intRange(1, 99));

    public int getMaxStackSize() {
        return getItem.maxStackSize();
    }

    public boolean isEmpty() {
        return getCount <= 0;
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(getItem, count);
    }

    private static Codec<ItemStack> codec(Codec<Integer> countCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
                return countCodec.encodeStart(ops, stack.getCount)
                        .flatMap(count -> DataResult.success(ops.create(Map.of("id", stack.getItem.id(), "count", count))));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
                Map<?, ?> map = ops.value(input) instanceof Map<?, ?> m ? m : Map.of();
                Item item = Items.BY_ID.get(map.get("id"));
                return item == null ? DataResult.error("Unknown item: " + input)
                        : countCodec.parse(ops, (T) map.get("count")).flatMap(count -> DataResult.success(new ItemStack(item, count)));
            }
        };
    }
}
