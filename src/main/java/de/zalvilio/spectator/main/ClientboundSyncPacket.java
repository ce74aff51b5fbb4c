package de.zalvilio.spectator.main;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Each packet concerns a single player, named by playerId, and canSend decides for each target
 * player whether the packet goes out.
 */
public interface ClientboundSyncPacket extends class_8710 {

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
    boolean canSend(class_3222 player);
}
