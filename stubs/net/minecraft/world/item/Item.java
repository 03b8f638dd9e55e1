/* Stand-in for Minecraft's Item: a registry id and the natural max stack size. */
package net.minecraft.world.item;

public record Item(String id, int maxStackSize) {
}
