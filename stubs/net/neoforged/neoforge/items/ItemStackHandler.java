/* Stand-in for NeoForge's ItemStackHandler: item slots, each filled up to getStackLimit. */
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public int getSlotLimit(int slot) { return 99; }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.getMaxStackSize());
    }

    /** Fills the slot up to its limit and returns the rest. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (!existing.isEmpty() && existing.getItem() != stack.getItem()) return stack;
        int moved = Math.max(0, Math.min(stack.getCount(), getStackLimit(slot, stack) - existing.getCount()));
        if (!simulate) stacks[slot] = stack.copyWithCount(existing.getCount() + moved);
        return stack.copyWithCount(stack.getCount() - moved);
    }

    /** Takes up to amount, and at most the stack's max size, out of the slot. */
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        int taken = existing.isEmpty() ? 0 : Math.min(existing.getCount(), Math.min(amount, existing.getMaxStackSize()));
        if (!simulate) stacks[slot] = existing.copyWithCount(existing.getCount() - taken);
        return existing.copyWithCount(taken);
    }
}
