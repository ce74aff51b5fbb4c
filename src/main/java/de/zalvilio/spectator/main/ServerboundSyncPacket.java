package de.zalvilio.spectator.main;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Marker interface for packets sent from client to server.
 */
public interface ServerboundSyncPacket extends CustomPacketPayload {

    /**
     * Writes the payload's fields; each packet's codec encodes through it.
     *
     * @param buf The buffer to write to
     */
    void write(FriendlyByteBuf buf);
}
