// Stand-in for Minecraft's MinecraftServer: a server on a world folder with an overworld, its
// players, scoreboard and commands. start(), tickServer() and stopServer() play the game's server
// loop and fire Fabric's lifecycle, command and tick events; the worlds are saved (Fabric's
// AFTER_SAVE) every autosave period, when asked and when the server stops.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private Commands commands;
    private int tickCount;
    // The game's default autosave period: every 5 minutes of ticks.
    private static final int AUTOSAVE_PERIOD = 6000;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        ServerLevel overworld = new ServerLevel(this, 0L);
        levels.put(overworld.dimension(), overworld);
    }

    /** Builds the command tree (CommandRegistrationCallback), then fires SERVER_STARTING and SERVER_STARTED. */
    public void start() {
        commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext());
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One server tick: each level ticks, the autosave comes when its period is up, then END_SERVER_TICK fires. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        if (tickCount % AUTOSAVE_PERIOD == 0) saveEverything(true, false, false);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Fires SERVER_STOPPING, lets the players leave, saves the worlds, then fires SERVER_STOPPED. */
    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerList.removeAll();
        saveAllChunks(false, true, false);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    private final net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager structureManager =
            new net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager();

    public net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console, in the overworld at the origin. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), Vec3.ZERO, null, "Server");
    }

    /** The save command's, the autosave's and the pregen command's save: the worlds (no player files here). */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        return saveAllChunks(suppressLogs, flush, force);
    }

    /** Saves the worlds (the stand-in keeps none on disk); then Fabric's AFTER_SAVE fires. */
    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean force) {
        ServerLifecycleEvents.AFTER_SAVE.invoker().onAfterSave(this, flush, force);
        return true;
    }
}
