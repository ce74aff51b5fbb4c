package de.zalvilio.mixin.client.spectator.screen;

import com.llamalad7.mixinextras.sugar.Local;

import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.screen.ScreenSyncController;
import de.zalvilio.spectator.util.SpecUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_2815;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_3936;
import net.minecraft.class_437;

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
@Mixin(class_3929.class)
public abstract class MenuScreensMixin {

    /**
     * Hooks the call that would build the normal screen, so that cancelling here stops that screen
     * from being created.
     */
    @Inject(
            method = "method_17541",
            at = {
                    @At(
                            value = "INVOKE",
                            target = "Lnet/minecraft/class_3929$class_3930;method_17543(Lnet/minecraft/class_2561;Lnet/minecraft/class_3917;Lnet/minecraft/class_310;I)V"
                    )
            },
            cancellable = true
    )
    private static <M extends class_1703, S extends class_437 & class_3936<M>> void spectatorplus$handleSynced(
            class_3917<M> type,
            class_310 mc,
            int windowId,
            class_2561 title,
            CallbackInfo ci,
            @Local class_3929.class_3930<M, S> screenConstructor
    ) {
        // Unless a synced open is pending and sync data holds a screen, the normal screen is
        // created untouched.
        if (!ScreenSyncController.isPendingOpen) return;
        if (ClientSyncController.syncData == null || ClientSyncController.syncData.screen == null) {
            return;
        }

        // Cancelled before the camera-player check, so the normal screen is never opened even when
        // the synced one fails; the failure paths close the window instead.
        ci.cancel();

        class_1657 spectated = SpecUtil.getCameraPlayer(mc);
        if (spectated == null) {
            spectatorplus$closeSyncedScreen(mc, windowId);
            return;
        }
        // Recorded before any branch below, including the close path for a missing survival
        // inventory.
        ScreenSyncController.syncedWindowId = windowId;

        boolean hasInventory = ScreenSyncController.createInventory(spectated);

        if (ClientSyncController.syncData.screen.isSurvivalInventory) {
            if (hasInventory) {
                ScreenSyncController.openPlayerInventory(mc);
            } else {
                spectatorplus$closeSyncedScreen(mc, windowId);
            }
        } else {
            if (ClientSyncController.syncData.screen.containerType != null) {
                ScreenSyncController.openContainerScreen(mc, ClientSyncController.syncData.screen.containerType, ClientSyncController.syncData.screen.containerSize);
            } else {
                // Falls back to the local player's own inventory when the spectated player's
                // inventory could not be built.
                class_1661 inventory = hasInventory ? ScreenSyncController.syncedInventory : mc.field_1724.method_31548();
                M menu = type.method_17434(windowId, inventory);
                S screen = screenConstructor.create(menu, inventory, title);
                ScreenSyncController.handleNewSyncedScreen(mc, screen);
            }
        }
    }

    /**
     * Tells the server the window is closed, if a connection exists. Then clears the synced screen
     * and the pending flag, so later menus open the normal way.
     */
    @Unique
    private static void spectatorplus$closeSyncedScreen(class_310 mc, int windowId) {
        if (mc.method_1562() != null) {
            mc.method_1562().method_52787(new class_2815(windowId));
        }
        if (ClientSyncController.syncData != null) {
            ClientSyncController.syncData.screen = null;
        }
        ScreenSyncController.isPendingOpen = false;
    }
}
