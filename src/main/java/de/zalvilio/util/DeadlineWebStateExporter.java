/*
 * Writes a JSON snapshot of the game state to deadline_web/data/deadline-state.json inside the
 * world folder. The snapshot holds the config values, one record per stored participant with their
 * team and online status, and the kill feed. The whole document is built in memory and then
 * written in one call, replacing the earlier file. A null server does nothing. Any exception
 * thrown while building or writing the snapshot is swallowed, so callers never see a failure.
 */
package de.zalvilio.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.zalvilio.main.ServerManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

public final class DeadlineWebStateExporter {
	private static final String WEB_EXPORT_ROOT_DIR = "deadline_web";
	private static final String WEB_EXPORT_DATA_DIR = "data";
	private static final String WEB_STATE_FILE = "deadline-state.json";
	/**
	 * Pretty-printed output. With HTML escaping turned off, characters such as <, > and & in names
	 * and kill texts are written literally rather than as unicode escapes.
	 */
	private static final Gson WEB_GSON = new GsonBuilder()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.create();

	private DeadlineWebStateExporter() {}

	public static void exportIfPossible(@Nullable MinecraftServer server) {
		if (server == null) {
			return;
		}

		try {
			ServerManager manager = ServerManager.get(server);
			JsonObject root = new JsonObject();
			// Stores the export moment as an ISO-8601 UTC instant string.
			root.addProperty("updatedAt", Instant.now().toString());

			JsonObject config = new JsonObject();
			// Config fields are copied as-is, under the same names they have in the config.
			config.addProperty("deadlineActive", manager.Config().deadlineActive);
			config.addProperty("timedPvpActive", manager.Config().timedPvpActive);
			config.addProperty("timedPvpRemainingTicks", manager.Config().timedPvpRemainingTicks);
			config.addProperty("startTimeTicks", manager.Config().startTimeTicks);
			config.addProperty("mvpTimePenaltyTicks", manager.Config().mvpTimePenaltyTicks);
			config.addProperty("killBonusTicks", manager.Config().killBonusTicks);
			config.addProperty("coolDownTicks", manager.Config().coolDownTicks);
			config.addProperty("baseHearts", manager.Config().baseHearts);
			config.addProperty("mvpHearts", manager.Config().mvpHearts);
			config.addProperty("winnerAnnounced", manager.Config().winnerAnnounced);
			config.addProperty("winnerTeam", manager.Config().winnerTeam);
			root.add("config", config);

			// The online UUIDs are collected once, so each participant's online flag is a single
			// hash-set lookup.
			Set<UUID> onlinePlayers = new HashSet<>();
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				onlinePlayers.add(player.getUUID());
			}

			List<JsonObject> participantObjects = new ArrayList<>();
			for (Map.Entry<UUID, DataManager.PlayerData> entry : manager.Data().all().entrySet()) {
				UUID uuid = entry.getKey();
				DataManager.PlayerData playerData = entry.getValue();
				// Entries whose data is null are skipped and do not appear in the output at all.
				if (playerData == null) {
					continue;
				}

				JsonObject participant = new JsonObject();
				participant.addProperty("uuid", uuid.toString());
				participant.addProperty("playerName", playerData.playerName);
				// The team name and team display name are each resolved per UUID through
				// ServerManager, not read from the stored player data.
				participant.addProperty("team", ServerManager.resolveParticipantTeam(server, uuid));
				participant.addProperty("teamDisplayName", ServerManager.resolveParticipantTeamDisplayName(server, uuid));
				participant.addProperty("mvp", playerData.mvp);
				participant.addProperty("remainingHearts", playerData.remainingHearts);
				participant.addProperty("remainingTicks", playerData.remainingTicks);
				participant.addProperty("remainingCooldown", playerData.remainingCooldown);
				participant.addProperty("remainingTotemCooldown", playerData.remainingTotemCooldown);
				participant.addProperty("kills", playerData.kills);
				participant.addProperty("online", onlinePlayers.contains(uuid));
				participantObjects.add(participant);
			}

			// Sorts by team, then by player name, ignoring case in both. For example, team "blue"
			// comes before "Red", and within one team "alex" comes before "Bob".
			participantObjects.sort(Comparator
				.comparing((JsonObject json) -> json.get("team").getAsString(), String.CASE_INSENSITIVE_ORDER)
				.thenComparing(json -> json.get("playerName").getAsString(), String.CASE_INSENSITIVE_ORDER));

			JsonArray participants = new JsonArray();
			for (JsonObject participant : participantObjects) {
				participants.add(participant);
			}
			root.add("participants", participants);

			// Kill events keep the order in which killEvents() returns them. Each timestamp is
			// written twice: once as an ISO string and once as raw epoch milliseconds.
			JsonArray killFeed = new JsonArray();
			for (DataManager.KillEvent event : manager.Data().killEvents()) {
				JsonObject kill = new JsonObject();
				kill.addProperty("id", event.id);
				kill.addProperty("timestamp", Instant.ofEpochMilli(event.timestampEpochMillis).toString());
				kill.addProperty("timestampEpochMillis", event.timestampEpochMillis);
				kill.addProperty("killerUuid", event.killerUuid);
				kill.addProperty("killerName", event.killerName);
				kill.addProperty("killerTeam", event.killerTeam);
				kill.addProperty("victimUuid", event.victimUuid);
				kill.addProperty("victimName", event.victimName);
				kill.addProperty("victimTeam", event.victimTeam);
				kill.addProperty("heartsBefore", event.heartsBefore);
				kill.addProperty("heartsAfter", event.heartsAfter);
				kill.addProperty("elimination", event.elimination);
				kill.addProperty("indirect", event.indirect);
				kill.addProperty("timedPvpActive", event.timedPvpActive);
				kill.addProperty("weapon", event.weapon);
				kill.addProperty("deathDetail", event.deathDetail);
				kill.addProperty("headlineText", event.headlineText);
				kill.addProperty("detailText", event.detailText);
				killFeed.add(kill);
			}
			root.add("killFeed", killFeed);

			// For example, this resolves to <world>/deadline_web/data/deadline-state.json.
			// createDirectories also creates any missing parent directories and does nothing if
			// they already exist.
			Path worldRoot = server.getWorldPath(LevelResource.ROOT);
			Path exportDir = worldRoot.resolve(WEB_EXPORT_ROOT_DIR).resolve(WEB_EXPORT_DATA_DIR);
			Files.createDirectories(exportDir);
			Path output = exportDir.resolve(WEB_STATE_FILE);
			// With default options, writeString creates the file or truncates the existing one.
			// The text is encoded as UTF-8.
			Files.writeString(output, WEB_GSON.toJson(root), StandardCharsets.UTF_8);
		} catch (Throwable ignored) {
			// Export failures are silently ignored.
		}
	}
}
