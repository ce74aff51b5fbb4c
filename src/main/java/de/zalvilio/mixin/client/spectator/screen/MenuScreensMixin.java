/*
 * Replaces normal menu-screen creation with a screen that mirrors the spectated player while a
 * synced screen is pending. The injection cancels vanilla opening and builds a survival inventory,
 * a container screen or a vanilla-constructed screen from ClientSyncController.syncData, using the
 * camera player's inventory. It reads and writes static state shared with ScreenSyncController:
 * isPendingOpen, syncedWindowId and syncedInventory. When no camera player exists, or a
 * survival-inventory sync has no inventory, the close helper ends the pending open.
 */
package de.zalvilio.mixin.client.spectator.screen;

import com.llamalad7.mixinextras.sugar.Local;

import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.screen.ScreenSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * This mixin intercepts the logic that normally creates a menu screen.
 * While a synced screen is pending, it opens the synced screen of the spectated player instead.
 */
@Environment(EnvType.CLIENT)
@Mixin(MenuScreens.class)
public abstract class MenuScreensMixin {

    @Inject(
            method = "create",
            at = {
                    @At(
                            value = "INVOKE",
                            target = "Lnet/minecraft/client/gui/screens/MenuScreens$ScreenConstructor;fromPacket(Lnet/minecraft/network/chat/Component;Lnet/minecraft/world/inventory/MenuType;Lnet/minecraft/client/Minecraft;I)V"
                    )
            },
            cancellable = true
    )
    private static <M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> void spectatorplus$handleSynced(
            MenuType<M> type,
            Minecraft mc,
            int windowId,
            Component title,
            CallbackInfo ci,
            @Local MenuScreens.ScreenConstructor<M, S> screenConstructor
    ) {
        // Without a pending sync and its screen data, vanilla creation runs unchanged.
        if (!ScreenSyncController.isPendingOpen) return;
        if (ClientSyncController.syncData == null || ClientSyncController.syncData.screen == null) {
            return;
        }

        // Cancelled before the checks below, so the failure paths also never open the vanilla
        // screen.
        ci.cancel();

        Player spectated = SpecUtil.getCameraPlayer(mc);
        if (spectated == null) {
            spectatorplus$closeSyncedScreen(mc, windowId);
            return;
        }
        // Set only once a camera player exists; the failure path above leaves the previous id.
        ScreenSyncController.syncedWindowId = windowId;

        // The result both gates the survival branch and chooses the inventory used in the fallback
        // branch.
        boolean hasInventory = ScreenSyncController.createInventory(spectated);

        if (ClientSyncController.syncData.screen.isSurvivalInventory) {
            if (hasInventory) {
                ScreenSyncController.openPlayerInventory(mc);
            } else {
                spectatorplus$closeSyncedScreen(mc, windowId);
            }
        } else {
            // A synced container type takes precedence over the menu type the server sent; only
            // the fallback branch uses that type.
            if (ClientSyncController.syncData.screen.containerType != null) {
                ScreenSyncController.openContainerScreen(mc, ClientSyncController.syncData.screen.containerType, ClientSyncController.syncData.screen.containerSize);
            } else {
                // Falls back to the local player's inventory when none was built for the spectated
                // player.
                Inventory inventory = hasInventory ? ScreenSyncController.syncedInventory : mc.player.getInventory();
                M menu = type.create(windowId, inventory);
                S screen = screenConstructor.create(menu, inventory, title);
                // The screen goes to the controller rather than being shown here.
                ScreenSyncController.handleNewSyncedScreen(mc, screen);
            }
        }
    }

    /**
     * Tells the server the window is closed, then drops the sync screen data and the pending flag,
     * so the next create call runs vanilla logic.
     */
    @Unique
    private static void spectatorplus$closeSyncedScreen(Minecraft mc, int windowId) {
        if (mc.getConnection() != null) {
            mc.getConnection().send(new ServerboundContainerClosePacket(windowId));
        }
        if (ClientSyncController.syncData != null) {
            ClientSyncController.syncData.screen = null;
        }
        ScreenSyncController.isPendingOpen = false;
    }
}
