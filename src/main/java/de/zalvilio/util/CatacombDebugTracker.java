/*
 * Keeps opt-in debug statistics for catacomb attempts, switched on only through a system property
 * read once at class load. Callers record named decision counts, per-stage nanosecond totals and
 * the longest single attempt, all held in static state shared across threads through concurrent
 * maps, adders and an atomic long. The count under the key "attempt" drives the periodic summary,
 * and "success" is printed beside it, so callers must record those exact keys. When disabled,
 * every method returns at once and nothing is kept.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class CatacombDebugTracker {

    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("deadline.catacomb.debug", "false"));
    /**
     * Clamped to at least 1 so the modulo in maybeDumpSummary never divides by zero; a property of
     * 0 or less gives an interval of 1.
     */
    private static final int SUMMARY_INTERVAL = Math.max(1, Integer.getInteger("deadline.catacomb.debug.summaryInterval", 50));

    private static final ConcurrentHashMap<String, LongAdder> COUNTERS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, LongAdder> TIMINGS = new ConcurrentHashMap<>();
        /**
         * Largest value ever passed to recordTotalAttemptNanos since the last reset; it starts at
         * 0, so a negative input never lowers it.
         */
        private static final AtomicLong MAX_TOTAL_NANOS = new AtomicLong();

    private CatacombDebugTracker() {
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
        Deadline.LOGGER.warn("[CATACOMB_DEBUG] Tracker active. Summary interval={} attempts", SUMMARY_INTERVAL);
    }

    public static void recordDecision(String key) {
        if (!ENABLED) {
            return;
        }
        // computeIfAbsent creates the adder atomically, so two threads counting a new key at once
        // both land on the same adder.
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
        // Fires only when the attempt count is an exact multiple of the interval, e.g. 50, 100 and
        // 150 with the default; repeated calls at the same count each dump again.
        if (attempts > 0 && attempts % SUMMARY_INTERVAL == 0) {
            dumpSummary(reason);
        }
    }

    public static void dumpSummary(String reason) {
        // A summary needs at least one recorded decision; timings alone print nothing.
        if (!ENABLED || COUNTERS.isEmpty()) {
            return;
        }

                Deadline.LOGGER.warn("[CATACOMB_DEBUG] Summary ({}) attempts={} successes={} maxAttemptMs={}",
                reason,
                getCount("attempt"),
                getCount("success"),
                nanosToMillis(MAX_TOTAL_NANOS.get()));

        // Counters are printed largest first.
        COUNTERS.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, LongAdder> e) -> e.getValue().sum()).reversed())
                .forEach(e -> Deadline.LOGGER.warn("[CATACOMB_DEBUG] count {}={}", e.getKey(), e.getValue().sum()));

        TIMINGS.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, LongAdder> e) -> e.getValue().sum()).reversed())
                .forEach(e -> {
                    long total = e.getValue().sum();
                    // The attempt count is clamped to 1 so the average never divides by zero; the
                    // division is on whole nanoseconds, e.g. 3,000,000 ns over 2 attempts prints
                    // 1.50.
                    long attempts = Math.max(1L, getCount("attempt"));
                    Deadline.LOGGER.warn("[CATACOMB_DEBUG] timing {} totalMs={} avgPerAttemptMs={}",
                            e.getKey(),
                            nanosToMillis(total),
                            nanosToMillis(total / attempts));
                });
    }

    private static long getCount(String key) {
        LongAdder counter = COUNTERS.get(key);
        return counter == null ? 0L : counter.sum();
    }

    private static String nanosToMillis(long nanos) {
        // Locale.ROOT keeps a dot as the decimal mark; 1,234,567 ns becomes "1.23".
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0D);
    }
}
