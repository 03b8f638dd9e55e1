package com.quateren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tiviacz.travelersbackpack.inventory.BackpackWrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs through the mixin as the stand-in host's class loader applies it. */
class ItemStackHandlerMixinTest {
    @BeforeEach
    void defaults() {
        QuateRen.setStackLimit(QuateRen.DEFAULT_STACK_LIMIT);
        QuateRen.setUnstackableLimit(QuateRen.DEFAULT_UNSTACKABLE_LIMIT);
    }

    private static int inserted(final ItemStackHandler handler, final ItemStack stack) {
        return stack.getCount() - handler.insertItem(0, stack, false).getCount();
    }

    @Test
    void backpackSlotsTakeTheRaisedLimitCappedBySlotLimit() {
        assertEquals(512, inserted(new BackpackWrapper(1, 1024).getStorage(), new ItemStack(Items.DIRT, 600)));
        assertEquals(64, inserted(new BackpackWrapper(1, 64).getStorage(), new ItemStack(Items.DIRT, 600)));
        assertEquals(2, inserted(new BackpackWrapper(1, 1024).getStorage(), new ItemStack(Items.DIAMOND_SWORD, 5)));
        assertEquals(64, inserted(new ItemStackHandler(1), new ItemStack(Items.DIRT, 600)));
    }

    @Test
    void backpackSlotsGiveOutTheRaisedLimit() {
        final ItemStackHandler backpack = new BackpackWrapper(1, 1024).getStorage();
        backpack.insertItem(0, new ItemStack(Items.DIRT, 600), false);
        assertEquals(512, backpack.extractItem(0, 1000, false).getCount());
        final ItemStackHandler plain = new ItemStackHandler(1);
        plain.insertItem(0, new ItemStack(Items.DIRT, 600), false);
        assertEquals(64, plain.extractItem(0, 1000, false).getCount());
    }
}
