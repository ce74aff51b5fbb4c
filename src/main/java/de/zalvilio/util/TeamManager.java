/*
 * Static helpers that read and change scoreboard teams on the given server: finding a player's
 * team name or display name, resolving a team name to display text, creating or updating a styled
 * team, and removing a player from a team. Each call fetches the scoreboard from the server and
 * keeps no state; players are matched by their scoreboard name.
 */
package de.zalvilio.util;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

public final class TeamManager {
    private TeamManager() {}

    public static Scoreboard scoreboard(MinecraftServer s) { return s.getScoreboard(); }

    public static String getTeamName(MinecraftServer s, ServerPlayer p) {
        Scoreboard sb = scoreboard(s);
        PlayerTeam t = sb.getPlayersTeam(p.getScoreboardName());
        // An empty string means the player is on no team.
        return t != null ? t.getName() : "";
    }

    public static String getTeamDisplayName(MinecraftServer s, ServerPlayer p) {
        Scoreboard sb = scoreboard(s);
        PlayerTeam t = sb.getPlayersTeam(p.getScoreboardName());
        if (t == null) {
            return "";
        }

        // A blank display name falls back to the internal team name.
        String displayName = t.getDisplayName().getString().trim();
        return displayName.isEmpty() ? t.getName() : displayName;
    }

    public static String getTeamDisplayName(MinecraftServer s, String teamName) {
        if (teamName == null || teamName.isBlank()) {
            return "";
        }

        PlayerTeam t = scoreboard(s).getPlayerTeam(teamName);
        if (t == null) {
            // An unknown team name is returned unchanged, so callers still get readable text.
            return teamName;
        }

        String displayName = t.getDisplayName().getString().trim();
        return displayName.isEmpty() ? t.getName() : displayName;
    }

    /**
     * Creates the team if absent, otherwise updates it; the color's constant name must also exist
     * in ChatFormatting, or valueOf throws IllegalArgumentException. Example: nick "RED" gives the
     * bold prefix "[RED] " in the team's color.
     */
    public static void create(MinecraftServer s, String name, String displayName, String nick, TeamColor color) {
        PlayerTeam team = scoreboard(s).getPlayerTeam(name);
        if (team == null) {
            team = scoreboard(s).addPlayerTeam(name);
            // Friendly fire and invisible-teammate visibility are set only on creation, so an
            // existing team keeps its current settings.
            team.setAllowFriendlyFire(false);
            team.setSeeFriendlyInvisibles(true);
            team.setColor(Optional.of(color));
            team.setDisplayName(Component.literal(displayName));
            team.setPlayerPrefix(Component.literal("[" + nick + "] ").withStyle(ChatFormatting.BOLD).withStyle(ChatFormatting.valueOf(color.name())));
        } else {
            team.setColor(Optional.of(color));
            team.setDisplayName(Component.literal(displayName));
            team.setPlayerPrefix(Component.literal("[" + nick + "] ").withStyle(ChatFormatting.BOLD).withStyle(ChatFormatting.valueOf(color.name())));
        }

    }

    public static void removePlayer(MinecraftServer s, ServerPlayer p) {
        Scoreboard sb = scoreboard(s);
        PlayerTeam t = sb.getPlayersTeam(p.getScoreboardName());
        // Does nothing when the player has no team.
        if (t != null) {
            scoreboard(s).removePlayerFromTeam(p.getScoreboardName(), t);
        }
    }

}
