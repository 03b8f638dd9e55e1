/*
 * Stand-in for Minecraft's ItemStack: an item and a count, and the item codec, whose count takes
 * only 1 to 99 as the game's does.
 */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.util.ExtraCodecs;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = codec(ExtraCodecs.intRange(1, 99));

    private final Item item;
    private final int count;

    public ItemStack(final Item item, final int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return item.maxStackSize();
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public ItemStack copyWithCount(final int newCount) {
        return new ItemStack(item, newCount);
    }

    private static Codec<ItemStack> codec(final Codec<Integer> countCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final ItemStack input) {
                return countCodec.encodeStart(ops, input.count).flatMap(c -> DataResult.success(
                        ops.createMap(Map.of("id", ops.createString(input.item.id()), "count", c))));
            }

            @Override
            public <T> DataResult<ItemStack> parse(final DynamicOps<T> ops, final T input) {
                return ops.get(input, "id").flatMap(ops::getStringValue).flatMap(id -> Items.BY_ID.containsKey(id)
                        ? ops.get(input, "count").flatMap(c -> countCodec.parse(ops, c))
                                .flatMap(c -> DataResult.success(new ItemStack(Items.BY_ID.get(id), c)))
                        : DataResult.error("Unknown item: " + id));
            }
        };
    }
}
