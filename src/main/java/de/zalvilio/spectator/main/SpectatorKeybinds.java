package de.zalvilio.spectator.main;

import com.mojang.blaze3d.platform.InputConstants;

import de.zalvilio.spectator.sync.packet.ServerboundRequestInventoryOpenPacket;
import de.zalvilio.spectator.util.SpecUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only, because KeyMapping, InputConstants and the GLFW key codes exist only on the client.
 */
@Environment(EnvType.CLIENT)
public final class SpectatorKeybinds {
    public static final KeyMapping.Category SPECTATOR_CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("deadline", "spectator"));

    /**
     * Null until init() has run.
     */
    public static KeyMapping OPEN_INVENTORY;

    private SpectatorKeybinds() {}

    /**
     * Call this once during client setup. The default is I; a press while spectating a player asks
     * the server to open that player's inventory.
     */
    public static void init() {
        OPEN_INVENTORY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.deadline.open_spectated_inventory",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_I,
                SPECTATOR_CATEGORY
        ));
        ClientTickEvents.END_CLIENT_TICK.register(SpectatorKeybinds::tick);
    }

    /**
     * Drains every click queued since the last tick. Clicks while no player is watched are dropped,
     * as are those the server would not take.
     */
    private static void tick(Minecraft client) {
        while (OPEN_INVENTORY.consumeClick()) {
            AbstractClientPlayer target = SpecUtil.getCameraPlayer(client);
            if (target != null && ClientPlayNetworking.canSend(ServerboundRequestInventoryOpenPacket.TYPE)) {
                ClientPlayNetworking.send(new ServerboundRequestInventoryOpenPacket(target.getUUID()));
            }
        }
    }
}
