package de.zalvilio.spectator.main;

import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.ClientSyncData;
import de.zalvilio.spectator.util.SpecUtil;

import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Follows which player the local spectator's camera watches. When that changes, the sync data of the
 * player watched before is dropped, so nothing of it is shown for another player or after
 * spectating ends.
 */
@Environment(EnvType.CLIENT)
public final class ClientTargetController {
    private static @Nullable UUID watched;

    private ClientTargetController() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientTargetController::tick);
    }

    private static void tick(Minecraft client) {
        AbstractClientPlayer target = SpecUtil.getCameraPlayer(client);
        UUID id = target == null ? null : target.getUUID();
        if (Objects.equals(id, watched)) return;
        watched = id;
        ClientSyncData data = ClientSyncController.syncData;
        if (data != null && !Objects.equals(data.playerId, id)) ClientSyncController.clear();
    }
}
