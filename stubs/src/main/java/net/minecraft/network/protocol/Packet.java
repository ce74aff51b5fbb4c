// Stand-in for Minecraft's Packet: a game packet, only as a type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
