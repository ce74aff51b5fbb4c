/*
 * Swaps the pause screen's disconnect button for a copy at the same position and size when the
 * game is connected to a remote server that DeadlineMenuFlow selects. The copy's press ends at
 * DeadlineTitleScreen instead of the default screen. The hook runs at the end of init, so the
 * shadowed disconnectButton is already built. The press still passes through the reporting
 * context's draft-report check before the disconnect runs.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.gui.DeadlineTitleScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class PauseScreenDeadlineMixin extends Screen {
    @Shadow private @Nullable Button disconnectButton;

    protected PauseScreenDeadlineMixin(Component title) {
        super(title);
    }

    @Inject(method = "init()V", at = @At("TAIL"))
    private void deadline$wrapDisconnectButton(CallbackInfo ci) {
        // Integrated-server sessions keep the original button, and a null field means init built
        // no button to replace.
        if (this.minecraft == null || this.minecraft.isLocalServer()) return;
        if (this.disconnectButton == null) return;

        ServerData serverData = this.minecraft.getCurrentServer();
        if (!DeadlineMenuFlow.shouldRouteDisconnectToTitle(serverData)) {
            return;
        }

        Button originalButton = this.disconnectButton;
        // The label is copied from the original. Disabling the button on press blocks a second
        // click while the draft-report step may still be pending.
        Button replacementButton = Button.builder(originalButton.getMessage(), button -> {
            button.active = false;
            // The disconnect is passed as a callback, so it runs only when the reporting context
            // invokes it, after any pending report draft has been handled.
            this.minecraft.getReportingContext().draftReportHandled(
                    this.minecraft,
                    (PauseScreen) (Object) this,
                    this::deadline$disconnectToDeadlineTitle,
                    true
            );
        }).bounds(originalButton.getX(), originalButton.getY(), originalButton.getWidth(), originalButton.getHeight()).build();

        replacementButton.active = originalButton.active;
        replacementButton.visible = originalButton.visible;

        // The original is removed before the copy is added so only one button sits at that spot,
        // and the shadow field is reassigned so later PauseScreen code sees the copy.
        this.removeWidget(originalButton);
        this.disconnectButton = this.addRenderableWidget(replacementButton);
    }

    private void deadline$disconnectToDeadlineTitle() {
        // The level is left first with the quitting message; only then does the client disconnect,
        // with the custom title screen as the target.
        if (this.minecraft == null || this.minecraft.level == null) return;
        this.minecraft.level.disconnect(Component.translatable("multiplayer.status.quitting"));
        this.minecraft.disconnect(new DeadlineTitleScreen(), false);
    }
}
