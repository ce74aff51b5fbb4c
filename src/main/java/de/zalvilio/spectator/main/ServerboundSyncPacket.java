package de.zalvilio.spectator.main;

import net.minecraft.class_8710;

/**
 * Marker interface for packets sent from client to server.
 */
public interface ServerboundSyncPacket extends class_8710 {}
