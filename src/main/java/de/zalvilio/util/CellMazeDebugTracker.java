/*
 * Collects opt-in debug statistics for cell maze attempts, enabled by a system property read once
 * when the class loads. Decision counts and stage timings accumulate in static concurrent maps of
 * adders, and the slowest attempt is kept in an atomic long, so any thread may record. Recording
 * "attempt" decisions paces automatic summaries through maybeDumpSummary, and "success" is
 * reported alongside. reset wipes all of it; with the property off, every call is a no-op.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class CellMazeDebugTracker {

    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("deadline.cellMaze.debug", "false"));
    /**
     * At least 1, so the modulo check below stays defined even for a zero or negative property.
     */
    private static final int SUMMARY_INTERVAL = Math.max(1, Integer.getInteger("deadline.cellMaze.debug.summaryInterval", 32));

    private static final ConcurrentHashMap<String, LongAdder> COUNTERS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, LongAdder> TIMINGS = new ConcurrentHashMap<>();
    /**
     * Only the maximum is kept, not a sum; starting from 0 means negative inputs are never
     * recorded.
     */
    private static final AtomicLong MAX_TOTAL_NANOS = new AtomicLong();

    private CellMazeDebugTracker() {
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
        Deadline.LOGGER.warn("[CELL_MAZE_DEBUG] Tracker active. Summary interval={} attempts", SUMMARY_INTERVAL);
    }

    public static void recordDecision(String key) {
        if (!ENABLED) {
            return;
        }
        // Atomic creation of the adder means concurrent first uses of a key do not lose
        // increments.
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
        MAX_TOTAL_NANOS.accumulateAndGet(nanos, Math::max);
    }

    public static void maybeDumpSummary(String reason) {
        if (!ENABLED) {
            return;
        }
        long attempts = getCount("attempt");
        // With the default interval of 32, summaries appear at 32, 64, 96 attempts; a count that
        // is not a multiple prints nothing.
        if (attempts > 0 && attempts % SUMMARY_INTERVAL == 0) {
            dumpSummary(reason);
        }
    }

    public static void dumpSummary(String reason) {
        // Without any counter entry, no summary is logged even if timings were recorded.
        if (!ENABLED || COUNTERS.isEmpty()) {
            return;
        }

        Deadline.LOGGER.warn("[CELL_MAZE_DEBUG] Summary ({}) attempts={} successes={} maxAttemptMs={}",
                reason,
                getCount("attempt"),
                getCount("success"),
                nanosToMillis(MAX_TOTAL_NANOS.get()));

        COUNTERS.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, LongAdder> e) -> e.getValue().sum()).reversed())
                .forEach(e -> Deadline.LOGGER.warn("[CELL_MAZE_DEBUG] count {}={}", e.getKey(), e.getValue().sum()));

        TIMINGS.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, LongAdder> e) -> e.getValue().sum()).reversed())
                .forEach(e -> {
                    long total = e.getValue().sum();
                    // Clamping to 1 avoids division by zero before any attempt is counted; e.g.
                    // 64,000,000 ns across 32 attempts averages 2.00 ms.
                    long attempts = Math.max(1L, getCount("attempt"));
                    Deadline.LOGGER.warn("[CELL_MAZE_DEBUG] timing {} totalMs={} avgPerAttemptMs={}",
                            e.getKey(), nanosToMillis(total), nanosToMillis(total / attempts));
                });
    }

    private static long getCount(String key) {
        LongAdder counter = COUNTERS.get(key);
        return counter == null ? 0L : counter.sum();
    }

    private static String nanosToMillis(long nanos) {
        // Fixed locale gives a dot decimal separator, e.g. 2,500,000 ns becomes "2.50".
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0D);
    }
}
