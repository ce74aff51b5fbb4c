/*
 * Keeps each player's challenge progress and active challenge in two maps keyed by UUID, and
 * stores both as one compressed NBT file in the world's data folder. loadOrCreate reads that file
 * through fromNbt, and save writes it through toNbt. After each successful NBT write, save also
 * exports one player's view as pretty-printed JSON under deadline_web/data. The getters hand out
 * the live maps, so changes made through them are what the next save writes. fromNbt skips entries
 * whose UUID or challenge id is missing or malformed instead of failing.
 */
package de.zalvilio.challenges.components;

import de.zalvilio.Deadline;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class ChallengeServerState {
    private static final String FILE_NAME = "deadline_challenges.dat";
    private static final String WEB_EXPORT_ROOT_DIR = "deadline_web";
    private static final String WEB_EXPORT_DATA_DIR = "data";
    private static final String WEB_STATE_FILE = "state.json";
    private static final com.google.gson.Gson WEB_GSON = new com.google.gson.GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    // Progress für alle Spieler: UUID -> (challengeId -> (ChallengeItemKey -> count))
    private final Map<UUID, PlayerChallengeProgress> playerProgress = new HashMap<>();

    // Aktive Challenge pro Spieler: UUID -> challengeId
    private final Map<UUID, Identifier> activeChallenges = new HashMap<>();

    // ---------- Public API ----------

    public PlayerChallengeProgress getOrCreateProgress(UUID uuid) {
        // computeIfAbsent passes the UUID to the PlayerChallengeProgress constructor. The first
        // call for a player stores a new object, and every later call returns that same instance.
        return playerProgress.computeIfAbsent(uuid, PlayerChallengeProgress::new);
    }

    /**
     * Unlike getOrCreateProgress, this never adds an entry, so null means the player has no stored
     * progress.
     */
    public PlayerChallengeProgress getProgressOrNull(UUID uuid) {
        return playerProgress.get(uuid);
    }

    public void setActiveChallenge(UUID uuid, Identifier id) {
        activeChallenges.put(uuid, id);
    }

    public void clearActiveChallenge(UUID uuid) {
        activeChallenges.remove(uuid);
    }

    public Identifier getActiveChallenge(UUID uuid) {
        return activeChallenges.get(uuid);
    }

    /**
     * This is the live map, not a copy. Entries added or removed through it end up in toNbt.
     */
    public Map<UUID, PlayerChallengeProgress> getAllProgress() {
        return playerProgress;
    }

    /**
     * This is also the live map, so removing entries here has the same effect as
     * clearActiveChallenge.
     */
    public Map<UUID, Identifier> getAllActiveChallenges() {
        return activeChallenges;
    }

    // ---------- NBT ----------

    public CompoundTag toNbt() {
        // The root holds a "players" list of {uuid, data} compounds and an "active" list of {uuid,
        // challenge} compounds, with UUIDs as strings. fromNbt reads exactly these keys.
        CompoundTag root = new CompoundTag();

        // Progress
        ListTag playersList = new ListTag();
        for (Map.Entry<UUID, PlayerChallengeProgress> e : playerProgress.entrySet()) {
            CompoundTag pTag = new CompoundTag();
            pTag.putString("uuid", e.getKey().toString());
            pTag.put("data", e.getValue().toNbt());
            playersList.add(pTag);
        }
        root.put("players", playersList);

        // Aktive Challenges
        ListTag activeList = new ListTag();
        for (Map.Entry<UUID, Identifier> e : activeChallenges.entrySet()) {
            CompoundTag aTag = new CompoundTag();
            aTag.putString("uuid", e.getKey().toString());
            aTag.putString("challenge", e.getValue().toString());
            activeList.add(aTag);
        }
        root.put("active", activeList);

        return root;
    }

    /**
     * getListOrEmpty and getCompoundOrEmpty turn missing tags into empty ones, so an empty root
     * yields a state with both maps empty.
     */
    public static ChallengeServerState fromNbt(CompoundTag root) {
        ChallengeServerState state = new ChallengeServerState();

        // Progress
        ListTag playersList = root.getListOrEmpty("players");
        for (int i = 0; i < playersList.size(); i++) {
            CompoundTag pTag = playersList.getCompoundOrEmpty(i);
            String uuidStr = pTag.getStringOr("uuid", "");
            // An empty or unparseable UUID drops only that entry. The other players still load.
            if (uuidStr.isEmpty()) continue;
            UUID uuid;
            try {
                uuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ex) {
                continue;
            }
            // A missing "data" tag reaches PlayerChallengeProgress.fromNbt as an empty compound.
            CompoundTag dataTag = pTag.getCompoundOrEmpty("data");
            PlayerChallengeProgress prog = PlayerChallengeProgress.fromNbt(uuid, dataTag);
            state.playerProgress.put(uuid, prog);
        }

        // Aktive Challenges
        ListTag activeList = root.getListOrEmpty("active");
        for (int i = 0; i < activeList.size(); i++) {
            CompoundTag aTag = activeList.getCompoundOrEmpty(i);
            String uuidStr = aTag.getStringOr("uuid", "");
            String challStr = aTag.getStringOr("challenge", "");
            // Both strings are required. A player with a UUID but an empty challenge string gets
            // no active challenge.
            if (uuidStr.isEmpty() || challStr.isEmpty()) continue;

            UUID uuid;
            try {
                uuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ex) {
                continue;
            }
            // tryParse returns null for text Identifier rejects, for example a string containing a
            // space. Such an entry is dropped.
            Identifier id = Identifier.tryParse(challStr);
            if (id != null) {
                state.activeChallenges.put(uuid, id);
            }
        }

        return state;
    }

    // ---------- Laden / Speichern über SavedData-Ersatz ----------

    public static ChallengeServerState loadOrCreate(MinecraftServer server) {
        // World-Root-Pfad
        Path worldRoot = server.getWorldPath(LevelResource.ROOT);
        // This is the same folder and file name that save writes to.
        Path dataDir = worldRoot.resolve("data");
        Path file = dataDir.resolve(FILE_NAME);

        // A missing file gives a fresh empty state. So does an IOException while reading, after
        // the unreadable file is copied aside, so the next save does not erase what it held.
        if (Files.isRegularFile(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                return fromNbt(root);
            } catch (IOException e) {
                // Wenn Datei kaputt -> einfach neuen State anlegen
                Path backup = dataDir.resolve(FILE_NAME + ".corrupt-" + System.currentTimeMillis());
                Deadline.LOGGER.error("Could not read {}, starting with an empty state; it is copied to {}", file, backup, e);
                try {
                    Files.copy(file, backup);
                } catch (IOException copyError) {
                    Deadline.LOGGER.error("Could not copy {} to {}", file, backup, copyError);
                }
            }
        }

        // This is reached when the file does not exist or could not be read.
        return new ChallengeServerState();
    }

    /**
     * Writes the NBT file first, then the web JSON. An IOException is logged, and a failed NBT
     * write also skips the JSON export.
     */
    public void save(MinecraftServer server) {
        try {
            Path worldRoot = server.getWorldPath(LevelResource.ROOT);
            Path dataDir = worldRoot.resolve("data");
            // This creates the data folder on a fresh world. On later saves it does nothing
            // because the folder already exists.
            Files.createDirectories(dataDir);

            Path file = dataDir.resolve(FILE_NAME);
            NbtIo.writeCompressed(toNbt(), file);

            // The name is fixed. If no online player has it, exportWebStateJson falls back to the
            // only stored player, if there is exactly one.
            exportWebStateJson(server, "PlayerOne");
        } catch (IOException e) {
            Deadline.LOGGER.error("Could not save the challenge progress", e);
        }
    }

    private void exportWebStateJson(net.minecraft.server.MinecraftServer server, String playerName) {
        java.util.UUID uuid = resolvePlayerUuid(server, playerName);
        if (uuid == null) {
            // With zero or several players in playerProgress, no JSON is written, and any existing
            // state.json keeps its old content.
            if (playerProgress.size() != 1) return;
            uuid = playerProgress.keySet().iterator().next();
        }

        PlayerChallengeProgress prog = getProgressOrNull(uuid);
        if (prog == null) return;

        // With no active challenge, "activeId" is written as an empty string rather than omitted.
        String activeId = "";
        Identifier active = getActiveChallenge(uuid);
        if (active != null) activeId = active.toString();

        var root = new com.google.gson.JsonObject();
        root.addProperty("activeId", activeId);

        var completed = new com.google.gson.JsonArray();
        for (Identifier id : prog.getCompletedChallenges()) {
            completed.add(id.toString());
        }
        root.add("completed", completed);

        // counters + progress: nur Einträge mit Wert > 0
        var counters = new com.google.gson.JsonArray();
        for (var e : prog.getAllGlobalCounters().entrySet()) {
            // A null count counts as 0. Counts of 0 or below are left out, so a challenge with 0
            // attempts does not appear in "counters".
            int attempts = e.getValue() == null ? 0 : e.getValue();
            if (attempts <= 0) continue;
            var c = new com.google.gson.JsonObject();
            c.addProperty("challengeId", e.getKey().toString());
            c.addProperty("attempts", attempts);
            counters.add(c);
        }
        root.add("counters", counters);

        var progressJson = new com.google.gson.JsonObject();
        // Every challenge gets an entry, even one whose amounts are all zero; it is written as an
        // empty object {}.
        for (var chall : prog.getAllProgress().entrySet()) {
            Identifier challengeId = chall.getKey();
            Map<ChallengeItemKey, Integer> items = chall.getValue();
            var one = new com.google.gson.JsonObject();
            if (items != null) {
                for (var it : items.entrySet()) {
                    int amount = it.getValue() == null ? 0 : it.getValue();
                    if (amount <= 0) continue;
                    // If two ChallengeItemKeys produce the same string, addProperty replaces the
                    // earlier amount with the later one.
                    one.addProperty(toWebItemKey(it.getKey()), amount);
                }
            }
            progressJson.add(challengeId.toString(), one);
        }
        root.add("progress", progressJson);

        try {
            Path worldRoot = server.getWorldPath(LevelResource.ROOT);

            // /deadline_web/data/state.json
            Path exportDir = worldRoot.resolve(WEB_EXPORT_ROOT_DIR).resolve(WEB_EXPORT_DATA_DIR);
            Files.createDirectories(exportDir);
            Path out = exportDir.resolve(WEB_STATE_FILE);

            // writeString with no options creates or truncates state.json. The NBT file has
            // already been written when this runs, and an IOException here is not logged.
            Files.writeString(out, WEB_GSON.toJson(root), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException ignored) {}

    }

    private static java.util.UUID resolvePlayerUuid(net.minecraft.server.MinecraftServer server, String playerName) {
        // These inputs return null without querying the player list.
        if (server == null || playerName == null || playerName.isBlank()) return null;
        try {
            // getPlayerByName searches only players currently online. An offline player therefore
            // gives null and triggers the single-player fallback in exportWebStateJson.
            var online = server.getPlayerList().getPlayerByName(playerName);
            return online == null ? null : online.getUUID();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * The format is "itemId|potion|enchanted", for example "minecraft:stone|none|false". A book's
     * key adds its enchantment, as in "minecraft:enchanted_book|none|true|minecraft:mending". A
     * null key gives an empty string.
     */
    private static String toWebItemKey(ChallengeItemKey key) {
        if (key == null) return "";
        String potion = key.potionId() == null ? "none" : key.potionId().toString();
        // The enchanted flag is always written as true or false. The enchantment id adds a fourth
        // field only when it is non-null.
        return key.itemId() + "|" + potion + "|" + key.enchanted() + (key.enchantmentId() == null ? "" : "|" + key.enchantmentId());
    }
}
