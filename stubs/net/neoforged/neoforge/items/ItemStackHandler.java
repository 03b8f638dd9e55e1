/* Stand-in for NeoForge's ItemStackHandler: item slots, each filled up to getStackLimit. */
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(final int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public int getSlotLimit(final int slot) {
        return 99;
    }

    protected int getStackLimit(final int slot, final ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.getMaxStackSize());
    }

    /** Puts as much of the stack into the slot as its limit allows and returns the rest. */
    public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate) {
        final ItemStack existing = stacks[slot];
        if (!existing.isEmpty() && existing.getItem() != stack.getItem()) return stack;
        final int moved = Math.max(0, Math.min(stack.getCount(), getStackLimit(slot, stack) - existing.getCount()));
        if (!simulate) stacks[slot] = stack.copyWithCount(existing.getCount() + moved);
        return stack.copyWithCount(stack.getCount() - moved);
    }

    /** Takes up to amount, and at most the stack's max size, out of the slot. */
    public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
        final ItemStack existing = stacks[slot];
        final int taken = existing.isEmpty() ? 0 : Math.min(existing.getCount(), Math.min(amount, existing.getMaxStackSize()));
        if (!simulate) stacks[slot] = existing.copyWithCount(existing.getCount() - taken);
        return existing.copyWithCount(taken);
    }
}
