package de.zalvilio.main;

import de.zalvilio.util.ConfigManager;
import de.zalvilio.util.DataManager;
import de.zalvilio.util.TeamManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

/**
 * The running server's Deadline state: its settings and player data, loaded from the world when
 * the server starts and saved whenever the server saves its worlds (the autosave, a save command,
 * the pregen command's save and the stop's). There is at most one, that of the running server.
 */
public final class ServerManager {
    private static volatile ServerManager instance;

    private final MinecraftServer server;
    private final ConfigManager config;
    private final DataManager data;

    private ServerManager(MinecraftServer server) {
        this.server = server;
        this.config = ConfigManager.loadOrCreate(server);
        this.data = DataManager.loadOrCreate(server);
    }

    static void start(MinecraftServer server) {
        instance = new ServerManager(server);
    }

    /**
     * Saves settings and player data; each save also writes the web export, with the players
     * online now.
     */
    static void save(MinecraftServer server) {
        ServerManager manager = instance;
        if (manager == null || manager.server != server) {
            return;
        }
        manager.config.save(server);
        manager.data.save(server);
    }

    /**
     * Drops the instance once the server has stopped; the stop's save came before.
     */
    static void stop(MinecraftServer server) {
        if (instance != null && instance.server == server) {
            instance = null;
        }
    }

    /**
     * Throws IllegalStateException when no server is running.
     */
    public static ServerManager get() {
        ServerManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("No server is running");
        }
        return manager;
    }

    /**
     * Throws IllegalStateException unless this server is the running one.
     */
    public static ServerManager get(MinecraftServer server) {
        ServerManager manager = get();
        if (manager.server != server) {
            throw new IllegalStateException("The server is not the running one");
        }
        return manager;
    }

    public ConfigManager Config() {
        return this.config;
    }

    public DataManager Data() {
        return this.data;
    }

    /**
     * The scoreboard team of the player's name (online, or as stored in the player data), else the
     * team stored in the player data. An empty string means no team.
     */
    public static String resolveParticipantTeam(MinecraftServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        DataManager.PlayerData playerData = get(server).Data().all().get(id);
        String name = player != null ? player.getScoreboardName() : playerData != null ? playerData.playerName : "";
        PlayerTeam team = name.isEmpty() ? null : TeamManager.scoreboard(server).getPlayersTeam(name);
        if (team != null) {
            return team.getName();
        }
        return playerData != null ? playerData.team : "";
    }

    public static String resolveParticipantTeamDisplayName(MinecraftServer server, UUID id) {
        return TeamManager.getTeamDisplayName(server, resolveParticipantTeam(server, id));
    }
}
