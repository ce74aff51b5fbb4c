/*
 * Holds the tunable game settings and the running game state as public mutable fields, and stores
 * them as one compressed NBT file in the world's data folder. loadOrCreate reads the file through
 * fromNbt, and save writes it through toNbt and then refreshes the web state export. fromNbt
 * starts from a fresh instance, so any key missing from the file keeps its field default.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class ConfigManager {
    /**
     * File name inside the world's data folder, used by both loadOrCreate and save.
     */
    private static final String File = "deadline_config.dat";

    // Default values
    public int baseHearts = 2;
    public int mvpHearts = 3;
    /**
     * At 20 ticks per second this is 24 * 60 * 60 * 20 = 1,728,000 ticks. The same arithmetic
     * gives 288,000 for the penalty, 36,000 for thirty minutes and 216,000 for three hours.
     */
    public long startTimeTicks = 24L * 60 * 60 * 20; // 24:00 in ticks
    public long mvpTimePenaltyTicks = 4L * 60 * 60 * 20; // -4:00
    public long killBonusTicks = 30L * 60 * 20; // 30 min
    public long coolDownTicks = 3L * 60 * 60 * 20; // 3 hours
    public long trialSpawnerResetTicks = 30L * 60 * 20; // 30 min default
    public long vaultResetTicks = 30L * 60 * 20; // 30 min default
    public boolean disableDebugHud = true;
    public boolean strictModWhitelist = false;
    /**
     * Starts empty. fromNbt appends to it, so a loaded config holds only the entries that were
     * stored.
     */
    public List<String> allowedClientMods = new ArrayList<>();
    /**
     * Saved under the key "challengeEnabled", not under the field's name. The key must stay the
     * same in toNbt and fromNbt.
     */
    public boolean deadlineActive = false;
    public boolean winnerAnnounced = false;
    public String winnerTeam = "";
    public int startedTeamCount = 0;
    public long timedPvpRemainingTicks = 0L;
    public boolean timedPvpActive = false;

    public CompoundTag toNbt() {
        CompoundTag root = new CompoundTag();
        root.putInt("baseHearts", this.baseHearts);
        root.putInt("mvpHearts", this.mvpHearts);
        root.putLong("startTimeTicks", this.startTimeTicks);
        root.putLong("mvpTimePenaltyTicks", this.mvpTimePenaltyTicks);
        root.putLong("killBonusTicks", this.killBonusTicks);
        root.putLong("coolDownTicks", this.coolDownTicks);
        root.putLong("trialSpawnerResetTicks", this.trialSpawnerResetTicks);
        root.putLong("vaultResetTicks", this.vaultResetTicks);
        root.putBoolean("disableDebugHud", this.disableDebugHud);
        root.putBoolean("strictModWhitelist", this.strictModWhitelist);
        // Mod names are written as a list of strings, in list order.
        ListTag allowedClientModsTag = new ListTag();
        for (String mod : this.allowedClientMods) {
            allowedClientModsTag.add(StringTag.valueOf(mod));
        }
        root.put("allowedClientMods", allowedClientModsTag);
        root.putBoolean("challengeEnabled", this.deadlineActive);
        root.putBoolean("winnerAnnounced", this.winnerAnnounced);
        root.putString("winnerTeam", this.winnerTeam);
        root.putInt("startedTeamCount", this.startedTeamCount);
        root.putLong("timedPvpRemainingTicks", this.timedPvpRemainingTicks);
        root.putBoolean("timedPvpActive", this.timedPvpActive);
        return root;
    }

    public static ConfigManager fromNbt(CompoundTag root) {
        ConfigManager config = new ConfigManager();
        // Each fallback is the field's own default. For example, a file without "mvpHearts" loads
        // it as 3.
        config.baseHearts = root.getIntOr("baseHearts", config.baseHearts);
        config.mvpHearts = root.getIntOr("mvpHearts", config.mvpHearts);
        config.startTimeTicks = root.getLongOr("startTimeTicks", config.startTimeTicks);
        config.mvpTimePenaltyTicks = root.getLongOr("mvpTimePenaltyTicks", config.mvpTimePenaltyTicks);
        config.killBonusTicks = root.getLongOr("killBonusTicks", config.killBonusTicks);
        config.coolDownTicks = root.getLongOr("coolDownTicks", config.coolDownTicks);
        config.trialSpawnerResetTicks = root.getLongOr("trialSpawnerResetTicks", config.trialSpawnerResetTicks);
        config.vaultResetTicks = root.getLongOr("vaultResetTicks", config.vaultResetTicks);
        config.disableDebugHud = root.getBooleanOr("disableDebugHud", config.disableDebugHud);
        config.strictModWhitelist = root.getBooleanOr("strictModWhitelist", config.strictModWhitelist);
        ListTag allowedClientModsTag = root.getListOrEmpty("allowedClientMods");
        for (int i = 0; i < allowedClientModsTag.size(); i++) {
            // Entries that read as blank are skipped, including any entry that yields the empty
            // fallback.
            String mod = allowedClientModsTag.getStringOr(i, "");
            if (!mod.isBlank()) {
                config.allowedClientMods.add(mod);
            }
        }
        // The state fields use literal fallbacks, which match their field defaults. A file without
        // state data therefore loads with no game running and no winner.
        config.deadlineActive = root.getBooleanOr("challengeEnabled", false);
        config.winnerAnnounced = root.getBooleanOr("winnerAnnounced", false);
        config.winnerTeam = root.getStringOr("winnerTeam", "");
        config.startedTeamCount = root.getIntOr("startedTeamCount", 0);
        config.timedPvpRemainingTicks = root.getLongOr("timedPvpRemainingTicks", 0L);
        config.timedPvpActive = root.getBooleanOr("timedPvpActive", false);
        return config;
    }

    public static ConfigManager loadOrCreate(MinecraftServer server) {
        // The file path is world root/data/deadline_config.dat. save builds the same path.
        Path worldRoot = server.getWorldPath(LevelResource.ROOT);
        Path dataDir = worldRoot.resolve("data");
        Path file = dataDir.resolve(File);

        // A missing or unreadable file yields defaults, and nothing is written back until save()
        // is called. An unreadable file is first copied aside so its stored state is kept.
        if (Files.isRegularFile(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                return fromNbt(root);
            } catch (IOException e) {
                // The millisecond suffix gives each failed load its own backup name. A failed copy
                // is only logged.
                Path backup = dataDir.resolve(File + ".corrupt-" + System.currentTimeMillis());
                Deadline.LOGGER.error("Could not read {}, loading defaults; it is copied to {}", file, backup, e);
                try {
                    Files.copy(file, backup);
                } catch (IOException copyError) {
                    Deadline.LOGGER.error("Could not copy {} to {}", file, backup, copyError);
                }
            }
        }
        // Reached both when the file is missing and when reading it failed.
        return new ConfigManager();
    }

    public void save(MinecraftServer server) {
        try {
            Path worldRoot = server.getWorldPath(LevelResource.ROOT);
            Path dataDir = worldRoot.resolve("data");
            // Creating the folder first lets the first save on a new world succeed.
            Files.createDirectories(dataDir);
            Path file = dataDir.resolve(File);
            NbtIo.writeCompressed(this.toNbt(), file);
            // The export runs only after the write succeeds. An IOException in either step is
            // logged, not thrown, so callers cannot tell whether the save worked.
            DeadlineWebStateExporter.exportIfPossible(server);
        } catch (IOException e) {
            Deadline.LOGGER.error("Could not save the settings", e);
        }
    }
}
