/*
 * Keeps per-player game state, the set of players already given the advancement heart reward, and
 * a capped log of kill events. It stores all three as one compressed NBT file in the world's data
 * folder. Callers change the state through getOrCreate, the live map and list returned by all()
 * and killEvents(), and the helper methods. toNbt and fromNbt map each collection to a list of
 * compound tags. loadOrCreate and save read and write the file the same way ConfigManager does.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class DataManager {

    /**
     * Field defaults apply only to players created by getOrCreate. fromNbt fills missing stored
     * values with zero instead, so a stored entry without "remainingHearts" loads with 0 hearts,
     * not 2.
     */
    public static final class PlayerData {
        public String playerName = "";
        public String team = "";
        public boolean mvp = false;
        // adjust default value for first start
        public int remainingHearts = 2;
        // adjust default value for first start
        public long remainingTicks = 24L * 60 * 60 * 20; // 24:00 in ticks
        /**
         * Stored under the key "pvpCooldown".
         */
        public long remainingCooldown = 0L;
        /**
         * Stored under the key "totemCooldown".
         */
        public long remainingTotemCooldown = 0L;
        public int kills = 0;
    }

    /**
     * Flat kill record. Player UUIDs are kept as strings, and the record is written and read field
     * by field with the same key names.
     */
    public static final class KillEvent {
        public String id = "";
        public long timestampEpochMillis = 0L;
        public String killerUuid = "";
        public String killerName = "";
        public String killerTeam = "";
        public String victimUuid = "";
        public String victimName = "";
        public String victimTeam = "";
        public int heartsBefore = 0;
        public int heartsAfter = 0;
        public boolean elimination = false;
        public boolean indirect = false;
        public boolean timedPvpActive = false;
        public String weapon = "";
        public String deathDetail = "";
        public String headlineText = "";
        public String detailText = "";
    }

    private static final String File = "deadline_player_data.dat";
    /**
     * Upper bound on killEvents, enforced by addKillEvent.
     */
    private static final int MAX_KILL_EVENTS = 256;
    private final Map<UUID, PlayerData> players = new HashMap<>();
    private final Set<UUID> deadlineAdvancementHeartRewarded = new HashSet<>();
    private final List<KillEvent> killEvents = new ArrayList<>();

    public PlayerData getOrCreate(UUID id) {
        // Even a plain lookup adds an entry for an unknown UUID, and save then persists that
        // entry.
        return this.players.computeIfAbsent(id, u -> new PlayerData());
    }

    public Map<UUID, PlayerData> all() {
        // Returns the live map, so changes made through it are what toNbt writes.
        return this.players;
    }

    public boolean hasDeadlineAdvancementHeartReward(UUID id) {
        return this.deadlineAdvancementHeartRewarded.contains(id);
    }

    public boolean markDeadlineAdvancementHeartRewarded(UUID id) {
        // Returns true only on the first call for a UUID. A repeat call returns false.
        return this.deadlineAdvancementHeartRewarded.add(id);
    }

    public List<KillEvent> killEvents() {
        // Live list. Entries added to it directly are not trimmed until the next addKillEvent
        // call.
        return this.killEvents;
    }

    /**
     * Oldest entries are dropped first. With 256 stored, adding one gives 257, so index 0 is
     * removed and 256 remain.
     */
    public void addKillEvent(KillEvent event) {
        if (event == null) {
            return;
        }
        this.killEvents.add(event);
        while (this.killEvents.size() > MAX_KILL_EVENTS) {
            this.killEvents.remove(0);
        }
    }

    public CompoundTag toNbt() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        // Entries are written in HashMap iteration order. Each one carries its UUID as a string.
        for (Map.Entry<UUID, PlayerData> e : this.players.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putString("uuid", e.getKey().toString());
            PlayerData pd = e.getValue();
            t.putString("playerName", pd.playerName);
            t.putString("team", pd.team);
            t.putBoolean("mvp", pd.mvp);
            t.putInt("remainingHearts", pd.remainingHearts);
            t.putLong("remainingTicks", pd.remainingTicks);
            t.putLong("pvpCooldown", pd.remainingCooldown);
            t.putLong("totemCooldown", pd.remainingTotemCooldown);
            t.putInt("kills", pd.kills);
            list.add(t);
        }
        root.put("players", list);
        ListTag rewardedList = new ListTag();
        // Each rewarded UUID is wrapped in a compound with a single "uuid" string.
        for (UUID id : this.deadlineAdvancementHeartRewarded) {
            CompoundTag t = new CompoundTag();
            t.putString("uuid", id.toString());
            rewardedList.add(t);
        }
        root.put("deadlineAdvancementHeartRewarded", rewardedList);
        ListTag killEventList = new ListTag();
        for (KillEvent event : this.killEvents) {
            CompoundTag t = new CompoundTag();
            t.putString("id", event.id);
            t.putLong("timestampEpochMillis", event.timestampEpochMillis);
            t.putString("killerUuid", event.killerUuid);
            t.putString("killerName", event.killerName);
            t.putString("killerTeam", event.killerTeam);
            t.putString("victimUuid", event.victimUuid);
            t.putString("victimName", event.victimName);
            t.putString("victimTeam", event.victimTeam);
            t.putInt("heartsBefore", event.heartsBefore);
            t.putInt("heartsAfter", event.heartsAfter);
            t.putBoolean("elimination", event.elimination);
            t.putBoolean("indirect", event.indirect);
            t.putBoolean("timedPvpActive", event.timedPvpActive);
            t.putString("weapon", event.weapon);
            t.putString("deathDetail", event.deathDetail);
            t.putString("headlineText", event.headlineText);
            t.putString("detailText", event.detailText);
            killEventList.add(t);
        }
        root.put("killEvents", killEventList);
        return root;
    }

    public static DataManager fromNbt(CompoundTag root) {
        DataManager data = new DataManager();
        ListTag list = root.getListOrEmpty("players");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompoundOrEmpty(i);
            String uuidStr = t.getStringOr("uuid", "");
            // Entries with an empty or malformed UUID are skipped. If a UUID appears twice, the
            // later entry replaces the earlier one.
            if (uuidStr.isEmpty()) {
                continue;
            }
            UUID id;
            try {
                id = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ex) {
                continue;
            }

            PlayerData pd = new PlayerData();
            pd.playerName = t.getStringOr("playerName", "");
            pd.team = t.getStringOr("team", "");
            pd.mvp = t.getBooleanOr("mvp", false);
            // Missing values load as zero, not as the PlayerData field defaults.
            pd.remainingHearts = t.getIntOr("remainingHearts", 0);
            pd.remainingTicks = t.getLongOr("remainingTicks", 0L);
            pd.remainingCooldown = t.getLongOr("pvpCooldown", 0L);
            pd.remainingTotemCooldown = t.getLongOr("totemCooldown", 0L);
            pd.kills = t.getIntOr("kills", 0);
            data.players.put(id, pd);
        }
        ListTag rewardedList = root.getListOrEmpty("deadlineAdvancementHeartRewarded");
        for (int i = 0; i < rewardedList.size(); i++) {
            CompoundTag t = rewardedList.getCompoundOrEmpty(i);
            String uuidStr = t.getStringOr("uuid", "");
            if (uuidStr.isEmpty()) {
                continue;
            }
            try {
                // A malformed UUID here is dropped silently, and the remaining entries still load.
                data.deadlineAdvancementHeartRewarded.add(UUID.fromString(uuidStr));
            } catch (IllegalArgumentException ignored) {
            }
        }
        ListTag killEventList = root.getListOrEmpty("killEvents");
        for (int i = 0; i < killEventList.size(); i++) {
            CompoundTag t = killEventList.getCompoundOrEmpty(i);
            KillEvent event = new KillEvent();
            event.id = t.getStringOr("id", "");
            event.timestampEpochMillis = t.getLongOr("timestampEpochMillis", 0L);
            event.killerUuid = t.getStringOr("killerUuid", "");
            event.killerName = t.getStringOr("killerName", "");
            event.killerTeam = t.getStringOr("killerTeam", "");
            event.victimUuid = t.getStringOr("victimUuid", "");
            event.victimName = t.getStringOr("victimName", "");
            event.victimTeam = t.getStringOr("victimTeam", "");
            event.heartsBefore = t.getIntOr("heartsBefore", 0);
            event.heartsAfter = t.getIntOr("heartsAfter", 0);
            event.elimination = t.getBooleanOr("elimination", false);
            event.indirect = t.getBooleanOr("indirect", false);
            event.timedPvpActive = t.getBooleanOr("timedPvpActive", false);
            event.weapon = t.getStringOr("weapon", "");
            event.deathDetail = t.getStringOr("deathDetail", "");
            event.headlineText = t.getStringOr("headlineText", "");
            event.detailText = t.getStringOr("detailText", "");
            // Events go through addKillEvent, so a file holding more than 256 keeps only its last
            // 256.
            data.addKillEvent(event);
        }
        return data;
    }

    public static DataManager loadOrCreate(MinecraftServer server) {
        Path worldRoot = server.getWorldPath(LevelResource.ROOT);
        Path dataDir = worldRoot.resolve("data");
        // The path is world root/data/deadline_player_data.dat, mirroring ConfigManager.
        Path file = dataDir.resolve(File);

        // A missing or unreadable file yields an empty DataManager, and nothing is written until
        // save(). An unreadable file is first copied aside so its contents are kept.
        if (Files.isRegularFile(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                return fromNbt(root);
            } catch (IOException e) {
                // The millisecond suffix gives each failed load its own backup name. A failed copy
                // is only logged.
                Path backup = dataDir.resolve(File + ".corrupt-" + System.currentTimeMillis());
                Deadline.LOGGER.error("Could not read {}, starting with no player data; it is copied to {}", file, backup, e);
                try {
                    Files.copy(file, backup);
                } catch (IOException copyError) {
                    Deadline.LOGGER.error("Could not copy {} to {}", file, backup, copyError);
                }
            }
        }
        // Reached both when the file is missing and when reading it failed.
        return new DataManager();
    }

    public void save(MinecraftServer server) {
        try {
            Path worldRoot = server.getWorldPath(LevelResource.ROOT);
            Path dataDir = worldRoot.resolve("data");
            // Creating the folder first lets the first save on a new world succeed.
            Files.createDirectories(dataDir);
            Path file = dataDir.resolve(File);
            NbtIo.writeCompressed(this.toNbt(), file);
            // The export runs only after a successful write. Failures are logged, not thrown.
            DeadlineWebStateExporter.exportIfPossible(server);
        } catch (IOException e) {
            Deadline.LOGGER.error("Could not save the player data", e);
        }
    }
}
