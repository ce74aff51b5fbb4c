package de.zalvilio.spectator.main;

import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Each packet concerns a single player, named by playerId, and canSend decides for each target
 * player whether the packet goes out.
 */
public interface ClientboundSyncPacket extends CustomPacketPayload {

    /**
     * Gets the player ID this packet is about.
     *
     * @return The UUID of the player
     */
    UUID playerId();

    /**
     * Checks if this packet can be sent to the given player.
     *
     * @param player The player to check
     * @return true if the packet should be sent to this player
     */
    boolean canSend(ServerPlayer player);
}
