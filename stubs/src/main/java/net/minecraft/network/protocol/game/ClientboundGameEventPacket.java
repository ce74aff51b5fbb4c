// Stand-in for Minecraft's ClientboundGameEventPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

/** A game event the server tells a client about (a sting, rain, a mode change...). */
public record ClientboundGameEventPacket(Type event, float param) {
    public record Type(int id) {}

    public static final Type PUFFER_FISH_STING = new Type(9);
}
