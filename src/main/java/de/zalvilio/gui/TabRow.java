package de.zalvilio.gui;

import de.zalvilio.main.ClientPlayerData;

import net.minecraft.ChatFormatting;

/**
 * Eine gerenderte Reihe im Tab-Overlay. SPACER = leere Trennreihe (kein Text, kein Skin).
 */
public final class TabRow {

    /**
     * HEADER rows use header and headerColor, MEMBER rows use player and teamColor, and SPACER
     * rows leave every field null.
     */
    public enum Type { HEADER, MEMBER, SPACER }

    public final Type type;
    public final String header;              // nur bei HEADER
    public final ClientPlayerData player;    // nur bei MEMBER
    public final ChatFormatting headerColor; // fuer HEADER
    public final ChatFormatting teamColor;   // fuer MEMBER (Name-Farbe), evtl. Fallback

    private TabRow(Type type, String header, ClientPlayerData player, ChatFormatting headerColor, ChatFormatting teamColor) {
        this.type = type;
        this.header = header;
        this.player = player;
        this.headerColor = headerColor;
        this.teamColor = teamColor;
    }

    public static TabRow header(String text, ChatFormatting color) {
        // The one colour fills both colour fields, so teamColor is never null on a HEADER row.
        return new TabRow(Type.HEADER, text, null, color, color);
    }

    public static TabRow member(ClientPlayerData p, ChatFormatting teamColor) {
        // headerColor stays null here, so code reading a MEMBER row must use teamColor.
        return new TabRow(Type.MEMBER, null, p, null, teamColor);
    }

    public static TabRow spacer() {
        return new TabRow(Type.SPACER, null, null, null, null);
    }
}
