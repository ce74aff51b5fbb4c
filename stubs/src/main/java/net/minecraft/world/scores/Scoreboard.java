// Stand-in for Minecraft's Scoreboard: teams by name, and each member's team by scoreboard name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps teams by name, in creation order, and each member's team in a second map, which
 * addPlayerToTeam and removePlayerFromTeam update together with the team's own players.
 */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team " + name + " exists already");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    /** A member of another team leaves it first. */
    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        PlayerTeam previous = getPlayersTeam(playerName);
        if (previous != null) removePlayerFromTeam(playerName, previous);
        teamsByPlayer.put(playerName, team);
        team.getPlayers().add(playerName);
        return true;
    }

    public void removePlayerFromTeam(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != team) {
            throw new IllegalStateException("" + playerName + " is not on team " + team.getName());
        }
        teamsByPlayer.remove(playerName);
        team.getPlayers().remove(playerName);
    }
}
