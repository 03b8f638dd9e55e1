/* Stand-in for Minecraft's NBT tag: an int, a string or a compound of named tags. */
package net.minecraft.nbt;

public record Tag(Object value) {
}
