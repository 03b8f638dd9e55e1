/*
 * Stand-in for Traveler's Backpack's BackpackWrapper: holds the backpack's storage as an anonymous
 * ItemStackHandler subclass with the backpack's slot limit.
 */
package com.tiviacz.travelersbackpack.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

public class BackpackWrapper {
    private final ItemStackHandler storage;

    public BackpackWrapper(final int size, final int slotLimit) {
        storage = new ItemStackHandler(size) {
            @Override
            public int getSlotLimit(final int slot) {
                return slotLimit;
            }
        };
    }

    public ItemStackHandler getStorage() {
        return storage;
    }
}
