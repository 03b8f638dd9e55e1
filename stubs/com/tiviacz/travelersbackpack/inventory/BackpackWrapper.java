/* Stand-in for Traveler's Backpack's BackpackWrapper: its storage is an anonymous ItemStackHandler with the backpack's slot limit. */
package com.tiviacz.travelersbackpack.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

public class BackpackWrapper {
    private final ItemStackHandler storage;

    public BackpackWrapper(int size, int slotLimit) {
        storage = new ItemStackHandler(size) {
            @Override
            public int getSlotLimit(int slot) { return slotLimit; }
        };
    }

    public ItemStackHandler getStorage() { return storage; }
}
