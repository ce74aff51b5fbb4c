/*
 * Collects optional debug statistics about mega lake monument attempts. Enabling is controlled by
 * system properties that are read once when the class loads. Callers record named decision
 * counters, per-stage timing totals and the longest single attempt, and maybeDumpSummary logs a
 * report whenever the "attempt" counter reaches a multiple of the summary interval. Concurrent
 * maps, LongAdder and AtomicLong let callers on different threads record at the same time, and
 * every entry point returns at once when tracking is disabled.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class MegaLakeMonumentDebugTracker {
    /**
     * Stays disabled unless the property is "true", compared without case.
     */
    private static final boolean ENABLED = Boolean.parseBoolean(
            System.getProperty("deadline.megaLakeMonument.debug", "false"));
    /**
     * Integer.getInteger falls back to the given default when the property is missing or is not a
     * valid integer.
     */
    private static final int SUMMARY_INTERVAL =
            Integer.getInteger("deadline.megaLakeMonument.debug.summaryInterval", 8);
    private static final int MAX_COUNTER_LINES =
            Integer.getInteger("deadline.megaLakeMonument.debug.maxCounterLines", 20);
    private static final int MAX_TIMING_LINES =
            Integer.getInteger("deadline.megaLakeMonument.debug.maxTimingLines", 5);

    private static final ConcurrentHashMap<String, LongAdder> COUNTERS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, LongAdder> TIMINGS = new ConcurrentHashMap<>();
    private static final AtomicLong MAX_TOTAL_NANOS = new AtomicLong();

    private MegaLakeMonumentDebugTracker() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static void reset() {
        if (!ENABLED) {
            return;
        }
        COUNTERS.clear();
        TIMINGS.clear();
        MAX_TOTAL_NANOS.set(0L);
        Deadline.LOGGER.warn("[MEGALAKE_MONUMENT_DEBUG] Tracker active. Summary interval={} attempts", SUMMARY_INTERVAL);
    }

    public static void recordDecision(String key) {
        if (!ENABLED) {
            return;
        }
        COUNTERS.computeIfAbsent(key, ignored -> new LongAdder()).increment();
    }

    public static void recordTiming(String stage, long nanos) {
        if (!ENABLED) {
            return;
        }
        TIMINGS.computeIfAbsent(stage, ignored -> new LongAdder()).add(nanos);
    }

    public static void recordTotalAttemptNanos(long nanos) {
        if (!ENABLED) {
            return;
        }
        // Keeps only the largest total seen, so the summary reports the slowest attempt, not a
        // sum.
        MAX_TOTAL_NANOS.accumulateAndGet(nanos, Math::max);
    }

    /**
     * Depends on callers counting attempts with recordDecision("attempt"). With the default
     * interval of 8, summaries are logged at 8, 16, 24 and so on attempts.
     */
    public static void maybeDumpSummary(String reason) {
        if (!ENABLED) {
            return;
        }
        long attempts = getCount("attempt");
        if (attempts > 0 && attempts % SUMMARY_INTERVAL == 0) {
            dumpSummary(reason);
        }
    }

    public static void dumpSummary(String reason) {
        // Logs nothing while no counter has been recorded, even if timings exist.
        if (!ENABLED || COUNTERS.isEmpty()) {
            return;
        }

        Deadline.LOGGER.warn(
                "[MEGALAKE_MONUMENT_DEBUG] Summary ({}) attempts={} successes={} maxAttemptMs={}",
                reason,
                getCount("attempt"),
                getCount("success"),
                nanosToMillis(MAX_TOTAL_NANOS.get()));

        // Lists counters from the largest sum down, limited to MAX_COUNTER_LINES lines.
        COUNTERS.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LongAdder>>comparingLong(
                                entry -> entry.getValue().sum())
                        .reversed())
                .limit(MAX_COUNTER_LINES)
                .forEach(entry -> Deadline.LOGGER.warn(
                        "[MEGALAKE_MONUMENT_DEBUG] count {}={}",
                        entry.getKey(),
                        entry.getValue().sum()));

        TIMINGS.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LongAdder>>comparingLong(
                                entry -> entry.getValue().sum())
                        .reversed())
                .limit(MAX_TIMING_LINES)
                .forEach(entry -> {
                    long total = entry.getValue().sum();
                    // Divides by at least 1 so that zero attempts cannot cause a division by zero.
                    // The division is on whole nanoseconds: 30,000,000 ns over 8 attempts gives
                    // 3,750,000 ns, printed as 3.75.
                    long attempts = Math.max(1L, getCount("attempt"));
                    Deadline.LOGGER.warn(
                            "[MEGALAKE_MONUMENT_DEBUG] timing {} totalMs={} avgPerAttemptMs={}",
                            entry.getKey(),
                            nanosToMillis(total),
                            nanosToMillis(total / attempts));
                });
    }

    private static long getCount(String key) {
        LongAdder counter = COUNTERS.get(key);
        return counter == null ? 0L : counter.sum();
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the default locale is.
     */
    private static String nanosToMillis(long nanos) {
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0D);
    }
}
