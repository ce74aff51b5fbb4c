// Stand-in for Minecraft's ColorRGBA: a packed colour value.
package net.minecraft.util;

public record ColorRGBA(int rgba) {
}
