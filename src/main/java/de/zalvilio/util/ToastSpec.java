/*
 * Turns a server event packet into the display data for one toast: channel, priority, duration,
 * icon, three text lines and a mode. from derives every field from the packet's type, seconds,
 * title and message, and signature builds a text key from the fields that describe what is shown.
 */
package de.zalvilio.util;

import de.zalvilio.net.ServerPacketEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Toast description built from a ServerPacketEvent. The packet message may hold
 * "title|subtitle"; an empty packet title falls back to "Deadline".
 */
public record ToastSpec(
        ToastChannel channel,
        int priority,
        int displayMs,           // requested display time
        ItemStack icon,
        Component headline,      // top line
        Component title,         // main line
        Component subtitle,      // sub line (may be empty)
        ToastMode mode
) {
    public static ToastSpec from(ServerPacketEvent pkt) {
        // Zero or negative seconds use the per-type default: 5 seconds gives 5000 ms, while 0
        // seconds on a REWARD event gives 7000.
        int ms = pkt.seconds() > 0 ? pkt.seconds() * 1000 : defaultMs(pkt.eventType());
        String headlineStr = pkt.title() == null ? "" : pkt.title().trim();
        if (headlineStr.isBlank()) headlineStr = "Deadline";
        String msg = pkt.message() == null ? "" : pkt.message();
        String titleStr = msg;
        String subStr = "";
        // Splits at the first '|' only, so "Won|Top|3" gives title "Won" and subtitle "Top|3";
        // without a '|' the whole message becomes the title untrimmed and the subtitle stays
        // empty.
        int idx = msg.indexOf('|');
        if (idx >= 0) {
            titleStr = msg.substring(0, idx).trim();
            subStr = msg.substring(idx + 1).trim();
        }
        // Branches differ only in channel, priority and icon; a blank title falls back to the
        // event type's name.
        ToastSpec spec = switch (pkt.eventType()) {
            case PLAYER_KILL -> new ToastSpec(ToastChannel.PVP, 80, ms, new ItemStack(Items.IRON_SWORD),
                    Component.literal(headlineStr),
                    Component.literal(titleStr.isBlank() ? pkt.eventType().name() : titleStr),
                    Component.literal(subStr), ToastMode.HEADLINE_THEN_BODY);
            case PLAYER_ELIMINATED -> new ToastSpec(ToastChannel.PVP, 100, ms, new ItemStack(Items.POPPY),
                    Component.literal(headlineStr),
                    Component.literal(titleStr.isBlank() ? pkt.eventType().name() : titleStr),
                    Component.literal(subStr), ToastMode.HEADLINE_THEN_BODY);
            case REWARD -> new ToastSpec(ToastChannel.REWARD, 90, ms, new ItemStack(Items.CLOCK),
                    Component.literal(headlineStr),
                    Component.literal(titleStr.isBlank() ? pkt.eventType().name() : titleStr),
                    Component.literal(subStr), ToastMode.HEADLINE_THEN_BODY);

            // Any event type other than kills, eliminations and rewards lands here with the lowest
            // priority, 10.
            default -> new ToastSpec(ToastChannel.INFO, 10, ms, new ItemStack(Items.PAPER),
                    Component.literal(headlineStr),
                    Component.literal(titleStr.isBlank() ? pkt.eventType().name() : titleStr),
                    Component.literal(subStr), ToastMode.HEADLINE_THEN_BODY);
        };
        return spec;
    }

    /**
     * Leaves out displayMs, icon and mode, so specs differing only in those share a signature.
     */
    public String signature() {
        return channel.name() + "|" + priority + "|" + headline.getString() + "|" + title.getString() + "|" + subtitle.getString();
    }

    private static int defaultMs(ServerPacketEvent.EventType t) {
        return switch (t) {
            case PLAYER_KILL        -> 8000;
            case PLAYER_ELIMINATED  -> 10000;
            case REWARD             -> 7000;
            default                 -> 6000;
        };
    }

}
