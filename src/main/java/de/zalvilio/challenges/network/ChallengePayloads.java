/*
 * Registers both challenge payloads for the play phase: the selection packet as server-bound and
 * the state packet as client-bound, each with its own codec.
 */
package de.zalvilio.challenges.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * Registriert die Challenge-Payloads beim Fabric-PayloadTypeRegistry.
 */
public final class ChallengePayloads {

    private ChallengePayloads() {}

    /**
     * Must run before either payload is sent or received.
     */
    public static void init() {
        // Client → Server
        PayloadTypeRegistry.serverboundPlay()
                .register(C2SSelectChallengePayload.TYPE, C2SSelectChallengePayload.STREAM_CODEC);

        // Server → Client
        PayloadTypeRegistry.clientboundPlay()
                .register(S2CChallengeStatePayload.TYPE, S2CChallengeStatePayload.STREAM_CODEC);
    }
}
