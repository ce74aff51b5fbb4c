/*
 * Shows server event packets as toasts, with at most one live toast per channel. Each channel maps
 * to a fixed token object, which the toast manager uses to find that channel's current
 * `DeadlineEventToast`. A visible toast is left alone if the new signature matches. It is reset in
 * place if the new priority is equal or higher, and kept unchanged otherwise. Only when no toast
 * for that channel is shown is a new one added.
 */
package de.zalvilio.gui;

import de.zalvilio.net.ServerPacketEvent;
import de.zalvilio.util.ToastSpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.Toast;

/** Haelt max. EINEN Toast pro Kanal. */
public final class ToastDispatcher {

    private ToastDispatcher() {}

    /**
     * Plain objects used only as per-channel keys for toast lookup.
     */
    private static final Object TOKEN_PVP    = new Object();
    private static final Object TOKEN_DAILY  = new Object();
    private static final Object TOKEN_REWARD = new Object();
    private static final Object TOKEN_INFO   = new Object();

    public static void handle(ServerPacketEvent pkt) {
        var mc = Minecraft.getInstance();
        ToastSpec spec = ToastSpec.from(pkt);
        Object token = switch (spec.channel()) {
            case PVP      -> TOKEN_PVP;
            case DAILY_OUT-> TOKEN_DAILY;
            case REWARD   -> TOKEN_REWARD;
            case INFO     -> TOKEN_INFO;
        };

        var existing = mc.gui.toastManager().getToast(DeadlineEventToast.class, token);
        // A toast found but no longer wanted as SHOW is treated as absent, so a new toast is
        // queued next to it.
        if (existing != null && existing.getWantedVisibility() == Toast.Visibility.SHOW) {
            // gleiche Signatur -> nichts tun
            if (existing.getSignature().equals(spec.signature())) {
                return;
            }
            // Nur updaten, wenn gleiche/hoehere Prioritaet
            if (spec.priority() >= existing.getPriority()) {
                // Replaces the content of the live toast instead of adding a second toast on the
                // same channel.
                existing.reset(spec); // saubere Ablosung ohne Mehrfach-Enqueue
            }
            // sonst: niedrigere Prio -> ignorieren
            return;
        }
        // kein aktiver Toast auf diesem Kanal -> hinzufuegen
        mc.gui.toastManager().addToast(new DeadlineEventToast(token, spec));
    }
}
