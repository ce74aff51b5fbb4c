/*
 * Client-side registry of the UUIDs of entities marked as curing, held in a concurrent set. Each
 * curing packet adds or removes its entity's UUID, isCuring answers lookups, and flush empties the
 * set.
 */
package de.zalvilio.extras;

import de.zalvilio.net.ServerPacketCuring;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class CuringManager {
    private CuringManager(){}
    //stores entity uuids that are currently "curing"
    private static final Set<UUID> CURING = ConcurrentHashMap.newKeySet();

    public static void onCuringPacket(ServerPacketCuring payload, ClientPlayNetworking.Context ctx) {
        UUID id = payload.EntityID();
        // Re-adding a present id or removing an absent one changes nothing, so the last packet for
        // an id decides its state.
        if (payload.IsCuring()) CURING.add(id); else CURING.remove(id);
    }

    public static void flush() {
        CURING.clear();
    }

    public static boolean isCuring(UUID entityId) {
        return CURING.contains(entityId);
    }
}
