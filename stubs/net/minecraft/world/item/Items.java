/* Stand-in for Minecraft's Items and their registry by id. */
package net.minecraft.world.item;

import java.util.Map;

public final class Items {
    public static final Item DIRT = new Item("minecraft:dirt", 64);
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword", 1);

    static final Map<String, Item> BY_ID = Map.of(DIRT.id(), DIRT, DIAMOND_SWORD.id(), DIAMOND_SWORD);
}
