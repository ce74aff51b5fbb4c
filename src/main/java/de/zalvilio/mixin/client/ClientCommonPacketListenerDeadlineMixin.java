/*
 * Replaces the screen built after a disconnect when the menu flow asks for it, so the disconnect
 * screen leads back to the custom title screen. The check runs first in createDisconnectScreen; on
 * a negative answer vanilla builds its own screen as usual.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.gui.DeadlineTitleScreen;

import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes the disconnect screen back to {@link DeadlineTitleScreen} when {@link DeadlineMenuFlow} asks for it.
 */
@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class ClientCommonPacketListenerDeadlineMixin {

    /**
     * May be null; it is passed through unchanged, and DeadlineMenuFlow decides what a null value
     * means.
     */
    @Shadow
    @Final
    protected @Nullable ServerData serverData;

    @Shadow
    @Final
    private static Component GENERIC_DISCONNECT_MESSAGE;

    @Inject(
            method = "createDisconnectScreen(Lnet/minecraft/network/DisconnectionDetails;)Lnet/minecraft/client/gui/screens/Screen;",
            at = @At("HEAD"),
            cancellable = true)
    private void deadline$routeDisconnectScreen(
            final DisconnectionDetails details,
            final CallbackInfoReturnable<Screen> cir
    ) {
        // Setting the return value at the head cancels vanilla's construction, so vanilla's screen
        // with its own parent is never built in this case.
        if (!DeadlineMenuFlow.shouldRouteDisconnectToTitle(this.serverData)) {
            return;
        }
        // The new title screen becomes the parent, the generic disconnect message the heading, and
        // the details carry the reason; the button label comes from the translation key
        // gui.toTitle.
        cir.setReturnValue(new DisconnectedScreen(
                new DeadlineTitleScreen(),
                GENERIC_DISCONNECT_MESSAGE,
                details,
                Component.translatable("gui.toTitle")
        ));
    }
}
