package de.zalvilio.spectator.sync;

import de.zalvilio.spectator.sync.packet.ClientboundExperienceSyncPacket;
import de.zalvilio.spectator.sync.packet.ClientboundInventorySyncPacket;
import de.zalvilio.spectator.sync.packet.ClientboundScreenSyncPacket;
import de.zalvilio.spectator.sync.screen.ScreenSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the clientbound sync payloads into {@link #syncData}, the client's view of the player
 * its spectator camera watches.
 */
@Environment(EnvType.CLIENT)
public final class ClientSyncController {
    /** Null while the client is not spectating a synced player. */
    public static @Nullable ClientSyncData syncData;

    private ClientSyncController() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(ClientboundExperienceSyncPacket.TYPE, (payload, context) ->
        {
            ClientSyncData data = dataFor(context.client(), payload.playerId());
            if (data == null) return;
            data.experienceLevel = payload.level();
            data.experienceNeededForNextLevel = payload.neededForNextLevel();
            data.experienceProgress = payload.progress();
        });
        // The server opens the spectator's window right after this, and the window opens the mirror
        // in place of its own screen (MenuScreensMixin).
        ClientPlayNetworking.registerGlobalReceiver(ClientboundScreenSyncPacket.TYPE, (payload, context) ->
        {
            ClientSyncData data = dataFor(context.client(), payload.playerId());
            if (data == null) return;
            data.screen = new ClientSyncData.ScreenData(payload.isSurvivalInventory(), payload.containerType(),
                    payload.containerSize(), payload.items());
            ScreenSyncController.isPendingOpen = true;
        });
        ClientPlayNetworking.registerGlobalReceiver(ClientboundInventorySyncPacket.TYPE, (payload, context) ->
        {
            ClientSyncData data = dataFor(context.client(), payload.playerId());
            if (data == null || data.screen == null) return;
            data.screen.inventoryItems = payload.items();
            ScreenSyncController.updateItems(payload.items());
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
    }

    /**
     * The data of the watched player, started afresh when the payload names another player than the
     * data so far. Null (and the payload dropped) when the camera does not watch that player.
     */
    private static @Nullable ClientSyncData dataFor(Minecraft client, UUID playerId) {
        AbstractClientPlayer watched = SpecUtil.getCameraPlayer(client);
        if (watched == null || !watched.getUUID().equals(playerId)) return null;
        if (syncData == null || !playerId.equals(syncData.playerId)) syncData = new ClientSyncData(playerId);
        return syncData;
    }

    /**
     * Forgets the watched player and closes its mirrored screen.
     */
    public static void clear() {
        syncData = null;
        ScreenSyncController.clear(Minecraft.getInstance());
    }
}
