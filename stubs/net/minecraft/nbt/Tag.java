/* Stand-in for Minecraft's NBT tag: an int, a string or a compound of named values. */
package net.minecraft.nbt;

public record Tag(Object value) {
}
