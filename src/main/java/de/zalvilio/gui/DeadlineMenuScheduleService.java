/*
 * Keeps a menu phase schedule that is fetched over HTTP as JSON and turned into the text a menu
 * shows. Callers drive it with tick(), which starts a background fetch once the refresh interval
 * has passed, or with requestRefresh() to force one, while currentState() resolves the latest
 * schedule against the current time. A fetch replaces the shared volatile schedule only when
 * parsing succeeds. Callers therefore keep the previous schedule, starting with the built-in
 * default, through network or payload failures. Parsing fills gaps with defaults, drops entries
 * without a usable start and sorts the rest by start.
 */
package de.zalvilio.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zalvilio.Deadline;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public final class DeadlineMenuScheduleService {
    private static final String DEFAULT_SCHEDULE_URL = "https://menu-schedule.example/api/schedule";
    private static final String SCHEDULE_URL_PROPERTY = "deadline.menuScheduleUrl";
    /**
     * Read once at class load from a system property, with a default of 60 seconds and a floor of
     * 15 seconds: a property of 5000 still gives 15000.
     */
    private static final long REFRESH_INTERVAL_MILLIS = Math.max(
            15_000L,
            Long.getLong("deadline.menuScheduleRefreshMs", 60_000L)
    );
    /**
     * Shared by every fetch; connecting is capped at 4 seconds here and the whole request at 5
     * seconds in refreshAsync().
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(4))
            .build();
    /**
     * This allows at most one fetch at a time. The flag is cleared in every outcome, by the final
     * whenComplete stage or when the request cannot be built or sent.
     */
    private static final AtomicBoolean FETCH_IN_FLIGHT = new AtomicBoolean(false);
    private static final MenuSchedule DEFAULT_SCHEDULE = MenuSchedule.defaultSchedule();

    /**
     * Written only from the fetch callback and read by currentState(); volatile makes a swapped
     * schedule visible to callers without locking.
     */
    private static volatile MenuSchedule currentSchedule = DEFAULT_SCHEDULE;
    /**
     * Zero means no attempt yet, so the first tick() always qualifies. It records attempts, not
     * successes, so a failing server is retried once per interval.
     */
    private static volatile long lastAttemptMillis = 0L;

    private DeadlineMenuScheduleService() {
    }

    /**
     * Meant to be called repeatedly; it only starts a fetch and never waits for one.
     */
    public static void tick() {
        long now = System.currentTimeMillis();
        if ((now - lastAttemptMillis) >= REFRESH_INTERVAL_MILLIS) {
            refreshAsync();
        }
    }

    public static void requestRefresh() {
        // Zeroing also covers a fetch that is already running: refreshAsync() then returns early,
        // and the next tick() sees the zero and fetches again.
        lastAttemptMillis = 0L;
        refreshAsync();
    }

    public static ScheduleState currentState() {
        // Resolved on every call rather than cached, so labels move from upcoming to active as
        // time passes without a new fetch.
        return currentSchedule.resolve(Instant.now());
    }

    private static void refreshAsync() {
        if (!FETCH_IN_FLIGHT.compareAndSet(false, true)) {
            return;
        }

        // Stamped before the request is built, so even a malformed URL waits out the interval
        // before the next try.
        lastAttemptMillis = System.currentTimeMillis();
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(scheduleUrl()))
                    .timeout(Duration.ofSeconds(5))
                    .header("Accept", "application/json")
                    .GET()
                    .build();

            HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                    .thenApply(HttpResponse::body)
                    .thenApply(DeadlineMenuScheduleService::parseSchedule)
                    .thenAccept(parsed -> {
                        // Null means the payload could not be parsed, and the previous schedule is
                        // kept.
                        if (parsed != null) {
                            currentSchedule = parsed;
                        }
                    })
                    .exceptionally(exception -> {
                        Deadline.LOGGER.debug("Failed to refresh Deadline menu schedule.", exception);
                        // Returning null turns a logged transport error or timeout into normal
                        // completion.
                        return null;
                    })
                    .whenComplete((ignored, throwable) -> FETCH_IN_FLIGHT.set(false));
        } catch (RuntimeException exception) {
            // Reached when building or sending fails synchronously, for example when URI.create
            // rejects a configured URL; no stage will run, so the flag is cleared here.
            Deadline.LOGGER.debug("Failed to refresh Deadline menu schedule.", exception);
            FETCH_IN_FLIGHT.set(false);
        }
    }

    private static String scheduleUrl() {
        String configured = System.getProperty(SCHEDULE_URL_PROPERTY, DEFAULT_SCHEDULE_URL);
        // A property set to blank text also falls back to the default address.
        return configured == null || configured.isBlank() ? DEFAULT_SCHEDULE_URL : configured;
    }

    private static @Nullable MenuSchedule parseSchedule(String body) {
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // Missing, blank or non-primitive fields take the default schedule's values; an
            // unknown timezone id makes ZoneId.of throw, which ends in the catch and returns null.
            String season = getText(root, "season", DEFAULT_SCHEDULE.season());
            ZoneId zoneId = ZoneId.of(getText(root, "timezone", DEFAULT_SCHEDULE.zoneId().getId()));
            JsonArray rawTimeline = root.has("timeline") && root.get("timeline").isJsonArray()
                    ? root.getAsJsonArray("timeline")
                    : null;

            List<MenuEntry> timeline = new ArrayList<>();
            if (rawTimeline != null) {
                for (JsonElement element : rawTimeline) {
                    // Non-object elements and entries whose start cannot be parsed are skipped
                    // without failing the whole payload.
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject entry = element.getAsJsonObject();
                    Instant startsAt = parseInstant(getOptionalText(entry, "startsAt"));
                    if (startsAt == null) {
                        continue;
                    }

                    // The fallback id and name use the count of entries accepted so far, not the
                    // array index: the third accepted entry without them becomes entry-2 and Phase
                    // 3.
                    timeline.add(new MenuEntry(
                            getText(entry, "id", "entry-" + timeline.size()),
                            getText(entry, "name", "Phase " + (timeline.size() + 1)),
                            startsAt,
                            resolveEndsAt(entry, startsAt),
                            getText(entry, "upcomingLabel", "Naechste Phase am"),
                            getText(entry, "activeLabel", "Phase aktiv bis")
                    ));
                }
            }

            // A payload with no usable entries resets to the built-in schedule, unlike a parse
            // failure, which keeps whatever is current.
            if (timeline.isEmpty()) {
                return DEFAULT_SCHEDULE;
            }

            // resolve() relies on this ascending order to pick the earliest upcoming entry.
            timeline.sort(Comparator.comparing(MenuEntry::startsAt));
            return new MenuSchedule(season, zoneId, List.copyOf(timeline));
        } catch (Exception exception) {
            Deadline.LOGGER.debug("Failed to parse Deadline menu schedule payload.", exception);
            return null;
        }
    }

    /**
     * Tries the zoned or offset ISO form first, then the instant form; blank or unparseable text
     * gives null, which drops the entry or its end.
     */
    private static @Nullable Instant parseInstant(@Nullable String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return ZonedDateTime.parse(value).toInstant();
        } catch (Exception ignored) {
            try {
                return Instant.parse(value);
            } catch (Exception ignoredAgain) {
                return null;
            }
        }
    }

    /**
     * Takes the end from endsAt if it lies after the start, else from a positive durationMinutes,
     * else from a positive durationHours; a durationHours of 1.5 adds 5,400,000 ms, which is 90
     * minutes. Null leaves the entry open-ended, and resolve() never treats such an entry as
     * active.
     */
    private static @Nullable Instant resolveEndsAt(JsonObject entry, Instant startsAt) {
        Instant explicitEndsAt = parseInstant(getOptionalText(entry, "endsAt"));
        if (explicitEndsAt != null && explicitEndsAt.isAfter(startsAt)) {
            return explicitEndsAt;
        }

        Long durationMinutes = getOptionalLong(entry, "durationMinutes");
        if (durationMinutes != null && durationMinutes > 0) {
            return startsAt.plus(Duration.ofMinutes(durationMinutes));
        }

        Double durationHours = getOptionalDouble(entry, "durationHours");
        if (durationHours != null && durationHours > 0) {
            return startsAt.plusMillis(Math.round(durationHours * 3_600_000));
        }

        return null;
    }

    private static String getText(JsonObject object, String key, String fallback) {
        String value = getOptionalText(object, key);
        return value == null || value.isBlank() ? fallback : value;
    }

    private static @Nullable String getOptionalText(JsonObject object, String key) {
        if (!object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        // Objects, arrays and JSON null count as absent; a numeric primitive is returned as its
        // text.
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static @Nullable Long getOptionalLong(JsonObject object, String key) {
        if (!object.has(key)) {
            return null;
        }
        try {
            // Any value Gson cannot read as a long, such as JSON null or an object, yields null
            // instead of failing the entry.
            return object.get(key).getAsLong();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static @Nullable Double getOptionalDouble(JsonObject object, String key) {
        if (!object.has(key)) {
            return null;
        }
        try {
            return object.get(key).getAsDouble();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * targetEpochSeconds is the end of the active phase, the start of the upcoming one, or the
     * current time when nothing is planned.
     */
    public record ScheduleState(String season, String label, String detailText, long targetEpochSeconds) {
    }

    private record MenuSchedule(String season, ZoneId zoneId, List<MenuEntry> timeline) {
        /**
         * Renders moments as day.month.year - hour:minute followed by the literal Uhr, in the
         * German locale.
         */
        private static final DateTimeFormatter DISPLAY_FORMATTER = DateTimeFormatter.ofPattern(
                "dd.MM.yyyy - HH:mm 'Uhr'",
                Locale.GERMAN
        );

        /**
         * Used at startup, for payloads with no usable entries, and as the source of the fallback
         * season and timezone. Its first entry has no end, so it only ever appears as upcoming.
         */
        private static MenuSchedule defaultSchedule() {
            return new MenuSchedule(
                    "Season 2",
                    ZoneId.of("Europe/Berlin"),
                    List.of(
                            new MenuEntry(
                                    "season-2-start",
                                    "Season 2 Start",
                                    ZonedDateTime.parse("2026-05-30T18:00:00+02:00").toInstant(),
                                    null,
                                    "Start am",
                                    "Phase aktiv bis"
                            ),
                            new MenuEntry(
                                    "pvp-phase-1",
                                    "PvP-Phase 1",
                                    ZonedDateTime.parse("2026-05-30T20:00:00+02:00").toInstant(),
                                    ZonedDateTime.parse("2026-05-31T00:00:00+02:00").toInstant(),
                                    "Naechste PvP-Phase am",
                                    "PvP-Phase aktiv bis"
                            ),
                            new MenuEntry(
                                    "pvp-phase-2",
                                    "PvP-Phase 2",
                                    ZonedDateTime.parse("2026-05-31T18:00:00+02:00").toInstant(),
                                    ZonedDateTime.parse("2026-05-31T22:00:00+02:00").toInstant(),
                                    "Naechste PvP-Phase am",
                                    "PvP-Phase aktiv bis"
                            )
                    )
            );
        }

        private ScheduleState resolve(Instant now) {
            // A currently running phase wins; otherwise show the next upcoming one.
            for (MenuEntry entry : timeline) {
                // An entry is active when start <= now < end; entries with no end are skipped
                // here.
                if (entry.endsAt() == null || now.isBefore(entry.startsAt()) || !now.isBefore(entry.endsAt())) {
                    continue;
                }
                return new ScheduleState(
                        season,
                        entry.activeLabel(),
                        formatMoment(entry.endsAt()),
                        entry.endsAt().getEpochSecond()
                );
            }

            for (MenuEntry entry : timeline) {
                if (now.isBefore(entry.startsAt())) {
                    return new ScheduleState(
                            season,
                            entry.upcomingLabel(),
                            formatMoment(entry.startsAt()),
                            entry.startsAt().getEpochSecond()
                    );
                }
            }

            // When every start has passed or there are no entries, the target is the current
            // moment itself.
            return new ScheduleState(season, "Keine geplante Phase", "--", now.getEpochSecond());
        }

        private String formatMoment(Instant instant) {
            // Converted into the schedule's own zone, so displayed times follow the payload's
            // timezone rather than the JVM default zone.
            return DISPLAY_FORMATTER.format(instant.atZone(zoneId));
        }
    }

    private record MenuEntry(
            String id,
            String name,
            Instant startsAt,
            @Nullable Instant endsAt,
            String upcomingLabel,
            String activeLabel
    ) {
    }
}
