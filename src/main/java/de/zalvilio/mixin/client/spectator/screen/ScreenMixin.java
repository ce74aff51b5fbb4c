package de.zalvilio.mixin.client.spectator.screen;

import de.zalvilio.spectator.sync.packet.ServerboundOpenedInventorySyncPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into the base Screen class so that the client tells the server when the player opens its
 * own inventory, and when an inventory or container screen is closed, that it no longer views one.
 */
@Environment(EnvType.CLIENT)
@Mixin(Screen.class)
public class ScreenMixin {

    /**
     * Runs whenever the game shows a screen, but acts only for the player's own inventory, which
     * opens on the client alone: the server learns of it so that spectators see it opened.
     */
    @Inject(method = "added", at = @At("HEAD"))
    private void spectatorplus$onScreenAdded(CallbackInfo ci) {
        if (((Object) this) instanceof InventoryScreen && ClientPlayNetworking.canSend(ServerboundOpenedInventorySyncPacket.TYPE)) {
            ClientPlayNetworking.send(new ServerboundOpenedInventorySyncPacket(true));
        }
    }

    /**
     * Runs at the start of every screen close, but acts only for inventory and container screens.
     */
    @Inject(method = "onClose", at = @At("HEAD"))
    private void spectatorplus$onScreenClose(CallbackInfo ci) {
        // Only send the "closed" packet if the screen is an inventory or container and the player can send the packet.
        if ((((Object) this) instanceof InventoryScreen || ((Object) this) instanceof AbstractContainerScreen)
                && ClientPlayNetworking.canSend(ServerboundOpenedInventorySyncPacket.TYPE)) {
            // Skipped when the server has not announced the channel. The false flag reports that
            // no inventory is open any more.
            ClientPlayNetworking.send(new ServerboundOpenedInventorySyncPacket(false));
        }
    }
}
