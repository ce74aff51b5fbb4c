/*
 * Registers the client's handlers for the incoming deadline payloads and forwards each one to its
 * manager. Sync and event packets go to ClientManager, curing packets to CuringManager and totem
 * effects to VoidTotemClientEffects. Every handler queues its work with execute on the client's
 * main thread rather than running it inside the receive callback.
 */
package de.zalvilio.net;

import de.zalvilio.client.effect.VoidTotemClientEffects;
import de.zalvilio.extras.CuringManager;
import de.zalvilio.main.ClientManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ClientNetwork {

    private ClientNetwork() {}

    /**
     * This must run before the server sends any of these payloads, since each type is handled only
     * through the receiver registered here.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ServerPacketFullSync.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> ClientManager.onFullSync(payload)));

        ClientPlayNetworking.registerGlobalReceiver(ServerPacketTimerSync.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> ClientManager.onTimerSync(payload)));

        ClientPlayNetworking.registerGlobalReceiver(ServerPacketTeamSync.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> ClientManager.onTeamSync(payload)));

        ClientPlayNetworking.registerGlobalReceiver(ServerPacketEvent.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> ClientManager.onEventPacket(payload)));

        // Only the curing handler also passes the networking context on to its target.
        ClientPlayNetworking.registerGlobalReceiver(ServerPacketCuring.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> CuringManager.onCuringPacket(payload, ctx)));

        ClientPlayNetworking.registerGlobalReceiver(VoidTotemEffectPacket.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> VoidTotemClientEffects.play(payload)));
    }
}
