/*
 * Builds a Discord activity from the client's current screen, the connected server and the
 * Deadline player data, and sends it through a DiscordRpcConnection from a background thread. init
 * runs only when the system properties enable presence and supply a non-empty application id; it
 * starts a single worker that calls flush every two seconds and registers a shutdown hook. tick,
 * called with the client, rebuilds a descriptor on every twentieth call and publishes it as the
 * volatile desiredPresence. flush, on the worker, reads that field and sends it unless an
 * identical payload has already been accepted while the connection is up. The start timestamp is
 * tracked per mode key, so it only changes when the mode changes.
 */
package de.zalvilio.client.discord;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.zalvilio.Deadline;
import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;

import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;

import org.jspecify.annotations.Nullable;

public final class DeadlineDiscordPresence {
	private static final String DEFAULT_APPLICATION_ID = "YOUR_DISCORD_APPLICATION_ID";
	private static final String WEBSITE_URL = "https://event-site.example/";
	private static final String DISCORD_URL = "https://discord.gg/INVITE_CODE";
	private static final String LARGE_IMAGE_KEY = "deadline_logo";
	private static final String LARGE_IMAGE_TEXT = "Project Deadline";
	private static final String MENU_SMALL_IMAGE_KEY = "season2";
	private static final String MENU_SMALL_IMAGE_TEXT = "Season 2";
	private static final String SPECTATOR_SMALL_IMAGE_KEY = "spectator";
	private static final String SPECTATOR_SMALL_IMAGE_TEXT = "Spectator";
	private static final String HEART_ONE_IMAGE_KEY = "heart_1";
	private static final String HEART_TWO_IMAGE_KEY = "heart_2";
	private static final String HEART_THREE_IMAGE_KEY = "heart_3";
	private static final String HEART_FOUR_IMAGE_KEY = "heart_4";
	private static final String WEBSITE_BUTTON_LABEL = "Website";
	private static final String DISCORD_BUTTON_LABEL = "Discord";
	private static final String PUBLIC_DOMAIN = "event-site.example";

	/**
	 * Example: with 20, the presence is rebuilt on every twentieth tick call, independent of the
	 * two-second flush schedule.
	 */
	private static final int UPDATE_INTERVAL_TICKS = 20;
	/**
	 * Presence stays on unless the deadline.discordPresence property holds something other than
	 * "true", compared ignoring case.
	 */
	private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("deadline.discordPresence", "true"));
	/**
	 * Read once at class load and trimmed; init does not start when the trimmed id is empty.
	 */
	private static final String APPLICATION_ID = System.getProperty("deadline.discordAppId", DEFAULT_APPLICATION_ID).trim();

	/**
	 * A single thread runs every flush, so sends never overlap.
	 */
	private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(new PresenceThreadFactory());
	private static final DiscordRpcConnection RPC = new DiscordRpcConnection(APPLICATION_ID);

	/**
	 * Set once by init; blocks a second schedule and keeps tick a no-op until then.
	 */
	private static volatile boolean initialized;
	/**
	 * Counts tick calls since the last rebuild.
	 */
	private static volatile int tickCounter;
	/**
	 * Mode key of the last built descriptor; a different key restarts activeSinceEpochSeconds.
	 */
	private static volatile String activeModeKey = "";
	private static volatile long activeSinceEpochSeconds;
	/**
	 * Written by tick and read by flush on the worker; null until the first rebuild, so flush
	 * sends nothing before that.
	 */
	private static volatile PresencePayload desiredPresence;
	/**
	 * Last payload that setActivity accepted; flush compares against it.
	 */
	private static volatile PresencePayload lastSentPresence;

	private DeadlineDiscordPresence() {
	}

	/**
	 * Does nothing when already initialized, disabled or without an id; otherwise schedules flush
	 * with no initial delay and two seconds between runs, and adds a hook that stops the worker
	 * and closes the connection when the JVM exits.
	 */
	public static void init() {
		if (initialized || !ENABLED || APPLICATION_ID.isEmpty()) {
			return;
		}

		initialized = true;
		activeSinceEpochSeconds = Instant.now().getEpochSecond();
		WORKER.scheduleWithFixedDelay(DeadlineDiscordPresence::flush, 0L, 2L, TimeUnit.SECONDS);
		Runtime.getRuntime().addShutdownHook(new Thread(DeadlineDiscordPresence::shutdown, "deadline-discord-shutdown"));
	}

	/**
	 * Returns at once before init or when given a null client.
	 */
	public static void tick(Minecraft client) {
		if (!initialized || client == null) {
			return;
		}

		// Example: from 0, calls 1 to 19 only raise the counter; on call 20, ++tickCounter reaches
		// 20, so the descriptor is rebuilt and the counter returns to 0.
		if (++tickCounter < UPDATE_INTERVAL_TICKS) {
			return;
		}
		tickCounter = 0;

		PresenceDescriptor descriptor = buildDescriptor(client);
		long now = Instant.now().getEpochSecond();
		// Only the mode key is compared, so a change in hearts or team text keeps the start time,
		// while going from "menu" to "playing" resets it to now.
		if (!Objects.equals(activeModeKey, descriptor.modeKey())) {
			activeModeKey = descriptor.modeKey();
			activeSinceEpochSeconds = now;
		}

		// Only publishes the payload; the send happens later in flush on the worker.
		desiredPresence = descriptor.toPayload(activeSinceEpochSeconds);
	}

	/**
	 * Reads desiredPresence once into a local, so the check and the send use the same payload even
	 * if tick replaces it meanwhile.
	 */
	private static void flush() {
		PresencePayload next = desiredPresence;
		if (next == null) {
			return;
		}

		// Unverändertes Presence nicht erneut senden, solange die Verbindung steht.
		if (RPC.isConnected() && Objects.equals(next, lastSentPresence)) {
			return;
		}

		// Record equality covers every component, the start time included. While the connection is
		// down, an unchanged payload is still passed to setActivity. lastSentPresence changes only
		// when setActivity returns true, so a failed send is tried again on the next run.
		if (RPC.setActivity(next.toActivityJson())) {
			lastSentPresence = next;
		}
	}

	/**
	 * Any exception from stopping the worker is swallowed, so close still runs.
	 */
	private static void shutdown() {
		try {
			WORKER.shutdownNow();
		} catch (Exception ignored) {
		}
		RPC.close();
	}

	/**
	 * Checks run in a fixed order and the first match wins: connect screen, loading or message
	 * screens, a Deadline disconnect screen, being in a world, the Deadline menu flow, then the
	 * idle fallback. Because screens are checked first, a loading screen over a loaded world still
	 * yields "loading".
	 */
	private static PresenceDescriptor buildDescriptor(Minecraft client) {
		Screen screen = client.gui.screen();
		ServerData currentServer = client.getCurrentServer();
		boolean onDeadlineServer = DeadlineMenuFlow.isConfiguredDeadlineServer(currentServer);
		// Counts as Deadline when the current server is the configured one or ClientManager
		// reports Deadline as active.
		boolean deadlineActive = onDeadlineServer || ClientManager.isDeadlineActive();

		if (screen instanceof ConnectScreen) {
			return PresenceDescriptor.menu("connecting", "Verbindet mit Deadline", "Projektserver", MENU_SMALL_IMAGE_KEY,
					"Serverbeitritt");
		}

		if (screen instanceof LevelLoadingScreen || screen instanceof GenericMessageScreen || screen instanceof ProgressScreen) {
			return PresenceDescriptor.menu("loading", "Welt wird geladen", "Season 2", MENU_SMALL_IMAGE_KEY,
					"Wird vorbereitet");
		}

		// Disconnect screens outside the Deadline menu flow fall through to the later checks.
		if (screen instanceof DisconnectedScreen && DeadlineMenuFlow.isDeadlineMenuFlow(screen)) {
			return PresenceDescriptor.menu("disconnect", "Main Event Client", "Verbindung getrennt", MENU_SMALL_IMAGE_KEY,
					"Season 2");
		}

		// Both the level and the player must be set to count as in game; the singleplayer case
		// applies only when Deadline is not active.
		if (client.level != null && client.player != null) {
			if (deadlineActive) {
				return deadlineDescriptor(client);
			}

			if (client.hasSingleplayerServer()) {
				return PresenceDescriptor.menu("singleplayer", "Testet Deadline lokal", "Lokal in einer Welt", MENU_SMALL_IMAGE_KEY,
						"Development");
			}

			return PresenceDescriptor.menu("ingame", "Minecraft Client offen", "Nicht auf Deadline", MENU_SMALL_IMAGE_KEY,
					"Idle");
		}

		if (DeadlineMenuFlow.isDeadlineMenuFlow(screen)) {
			return PresenceDescriptor.menu("menu", "Main Event Client", "Season 2", MENU_SMALL_IMAGE_KEY,
					"Season 2");
		}

		return PresenceDescriptor.menu("idle", "PROJECT DEADLINE", PUBLIC_DOMAIN, MENU_SMALL_IMAGE_KEY,
				"Bereit");
	}

	/**
	 * Spectators get the spectator image and text; everyone else gets a heart image chosen from
	 * remainingHearts.
	 */
	private static PresenceDescriptor deadlineDescriptor(Minecraft client) {
		ClientPlayerData me = ClientManager.self(client);
		if (client.player != null && client.player.isSpectator()) {
			String state = formatSpectatorState(me);
			return PresenceDescriptor.menu("spectating", "Beobachtet Deadline", state, SPECTATOR_SMALL_IMAGE_KEY,
					SPECTATOR_SMALL_IMAGE_TEXT);
		}

		// Without player data, hearts is 0, so the small image is the one-heart key and its text
		// is "Deadline".
		int hearts = me == null ? 0 : me.remainingHearts;
		String state = formatPlayerState(me);
		return PresenceDescriptor.menu("playing", "Spielt Deadline", state, heartAssetKey(hearts), heartAssetText(hearts));
	}

	/**
	 * Example: team "Blau" with 2 hearts gives "Team Blau • 2 Herzen"; a blank team with 0 hearts
	 * falls back to "Season 2".
	 */
	private static String formatPlayerState(@Nullable ClientPlayerData me) {
		if (me == null) {
			return MENU_SMALL_IMAGE_TEXT;
		}

		String heartsText = heartStateText(me.remainingHearts);
		boolean hasTeam = me.team != null && !me.team.isBlank();
		if (hasTeam && !heartsText.isEmpty()) {
			return "Team " + me.team + " • " + heartsText;
		}
		if (hasTeam) {
			return "Team " + me.team;
		}
		if (!heartsText.isEmpty()) {
			return heartsText;
		}
		return MENU_SMALL_IMAGE_TEXT;
	}

	private static String formatSpectatorState(@Nullable ClientPlayerData me) {
		if (me != null && me.team != null && !me.team.isBlank()) {
			return "Spectator • Team " + me.team;
		}
		return "Im Zuschauer-Modus";
	}

	/**
	 * Empty for zero or negative counts, which formatPlayerState treats as nothing to show;
	 * exactly 1 uses the singular, and 3 gives "3 Herzen".
	 */
	private static String heartStateText(int hearts) {
		if (hearts <= 0) {
			return "";
		}
		return hearts == 1 ? "1 Herz" : hearts + " Herzen";
	}

	/**
	 * Hover text for the heart image; for example, 1 heart gives "1 Herz übrig".
	 */
	private static String heartAssetText(int hearts) {
		if (hearts <= 0) {
			return "Deadline";
		}
		return heartStateText(hearts) + " übrig";
	}

	private static String heartAssetKey(int hearts) {
		// Clamps to 1..4 so every count maps to an image: 0 or less uses heart_1, and 6 uses
		// heart_4.
		return switch (Math.max(1, Math.min(4, hearts))) {
			case 1 -> HEART_ONE_IMAGE_KEY;
			case 2 -> HEART_TWO_IMAGE_KEY;
			case 3 -> HEART_THREE_IMAGE_KEY;
			default -> HEART_FOUR_IMAGE_KEY;
		};
	}

	/**
	 * Holds the mode key used for start-time resets alongside the display fields; toPayload drops
	 * the key and adds the start time.
	 */
	private record PresenceDescriptor(
			String modeKey,
			String details,
			String state,
			String largeImage,
			String largeText,
			String smallImage,
			String smallText
	) {
		/**
		 * Every descriptor built here shares the same large logo image and text.
		 */
		private static PresenceDescriptor menu(String modeKey, String details, String state, String smallImage,
				String smallText) {
			return new PresenceDescriptor(modeKey, details, state, LARGE_IMAGE_KEY, LARGE_IMAGE_TEXT, smallImage,
					smallText);
		}

		private PresencePayload toPayload(long startedAtEpochSeconds) {
			return new PresencePayload(details, state, startedAtEpochSeconds, largeImage, largeText, smallImage, smallText);
		}
	}

	/**
	 * Value that flush compares to skip resends; toActivityJson turns it into the object handed to
	 * setActivity.
	 */
	private record PresencePayload(
			String details,
			String state,
			long startTimestamp,
			String largeImage,
			String largeText,
			String smallImage,
			String smallText
	) {
		private JsonObject toActivityJson() {
			JsonObject activity = new JsonObject();
			activity.addProperty("type", Integer.valueOf(0));
			activity.addProperty("details", details);
			activity.addProperty("state", state);

			JsonObject timestamps = new JsonObject();
			timestamps.addProperty("start", Long.valueOf(startTimestamp));
			activity.add("timestamps", timestamps);

			JsonObject assets = new JsonObject();
			assets.addProperty("large_image", largeImage);
			assets.addProperty("large_text", largeText);
			// The small image and text are left out when null or blank rather than sent empty.
			if (smallImage != null && !smallImage.isBlank()) {
				assets.addProperty("small_image", smallImage);
			}
			if (smallText != null && !smallText.isBlank()) {
				assets.addProperty("small_text", smallText);
			}
			activity.add("assets", assets);

			// Both buttons are added to every activity.
			JsonArray buttons = new JsonArray();
			buttons.add(button(WEBSITE_BUTTON_LABEL, WEBSITE_URL));
			buttons.add(button(DISCORD_BUTTON_LABEL, DISCORD_URL));
			activity.add("buttons", buttons);

			activity.addProperty("instance", Boolean.valueOf(true));
			return activity;
		}

		private static JsonObject button(String label, String url) {
			JsonObject button = new JsonObject();
			button.addProperty("label", label);
			button.addProperty("url", url);
			return button;
		}
	}

	/**
	 * Threads are daemons so the worker does not keep the JVM running at exit, and an uncaught
	 * exception reaching the handler is logged as a warning.
	 */
	private static final class PresenceThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "deadline-discord-presence");
			thread.setDaemon(true);
			thread.setUncaughtExceptionHandler((ignored, throwable) ->
					Deadline.LOGGER.warn("Deadline Discord presence worker crashed", throwable));
			return thread;
		}
	}
}
