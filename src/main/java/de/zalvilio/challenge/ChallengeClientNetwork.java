package de.zalvilio.challenge;

import de.zalvilio.challenges.network.S2CChallengeStatePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ChallengeClientNetwork {

    private ChallengeClientNetwork() {}

    /**
     * Handing off through execute keeps every write to ClientChallengeState on the client thread,
     * the same thread the HUD and screens read from.
     */
    public static void init() {
        // Single packet: full server state, applied on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(S2CChallengeStatePayload.TYPE,
            (payload, context) -> context.client().execute(() ->
                ClientChallengeState.handleFullUpdate(payload)));

        // Reset state when leaving a server
        ClientPlayConnectionEvents.DISCONNECT.register((ClientPlayConnectionEvents.Disconnect) (handler, client) ->
            ClientChallengeState.reset());
    }
}
