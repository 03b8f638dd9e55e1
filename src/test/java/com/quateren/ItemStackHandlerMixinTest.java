package com.quateren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tiviacz.travelersbackpack.inventory.BackpackWrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Through the mixin as the stand-in host's class loader applies it. */
class ItemStackHandlerMixinTest {
    @BeforeEach
    void defaults() {
        QuateRen.setStackLimit(QuateRen.DEFAULT_STACK_LIMIT);
        QuateRen.setUnstackableLimit(QuateRen.DEFAULT_UNSTACKABLE_LIMIT);
    }

    private static int rest(final ItemStackHandler handler, final ItemStack stack) {
        return handler.insertItem(0, stack, false).getCount();
    }

    @Test
    void backpackSlotsTakeTheRaisedLimitCappedBySlotLimit() {
        assertEquals(88, rest(new BackpackWrapper(1, 1024).getStorage(), new ItemStack(Items.DIRT, 600)));
        assertEquals(536, rest(new BackpackWrapper(1, 64).getStorage(), new ItemStack(Items.DIRT, 600)));
        assertEquals(3, rest(new BackpackWrapper(1, 1024).getStorage(), new ItemStack(Items.DIAMOND_SWORD, 5)));
        assertEquals(536, rest(new ItemStackHandler(1), new ItemStack(Items.DIRT, 600)));
    }

    @Test
    void backpackSlotsGiveOutTheRaisedLimit() {
        final ItemStackHandler backpack = new BackpackWrapper(1, 1024).getStorage();
        final ItemStackHandler plain = new ItemStackHandler(1);
        rest(backpack, new ItemStack(Items.DIRT, 600));
        rest(plain, new ItemStack(Items.DIRT, 600));
        assertEquals(512, backpack.extractItem(0, 1000, false).getCount());
        assertEquals(64, plain.extractItem(0, 1000, false).getCount());
    }
}
