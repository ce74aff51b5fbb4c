/*
 * Collects optional debug counters and timings for attempts and writes summaries to the log. Every
 * entry point returns at once unless the system property deadline.trialChambers.debug was "true"
 * when the class loaded. Callers count named decisions and add stage timings into shared
 * concurrent maps, record the slowest whole attempt, and call maybeDumpSummary so a summary is
 * logged each time the "attempt" counter reaches a multiple of the interval; reset clears all of
 * it.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class TrialChambersDebugTracker {
    /**
     * Read once at class load, so changing the property later has no effect.
     */
    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("deadline.trialChambers.debug", "false"));
    /**
     * Defaults to 32 attempts between summaries.
     */
    private static final int SUMMARY_INTERVAL = Integer.getInteger("deadline.trialChambers.debug.summaryInterval", 32);
    private static final ConcurrentHashMap<String, LongAdder> COUNTERS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, LongAdder> TIMINGS = new ConcurrentHashMap<>();
    /**
     * Longest single attempt since the last reset, in nanoseconds.
     */
    private static final AtomicLong MAX_TOTAL_NANOS = new AtomicLong();

    private TrialChambersDebugTracker() {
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
        Deadline.LOGGER.warn("[TRIAL_CHAMBERS_DEBUG] Tracker active. Summary interval={} attempts", SUMMARY_INTERVAL);
    }

    public static void recordDecision(String key) {
        if (!ENABLED) {
            return;
        }

        // Keys "attempt" and "success" are read back by the summaries; other keys only appear in
        // the count listing.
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

        // Keeps the larger of stored and new value, so concurrent calls never lower the maximum.
        MAX_TOTAL_NANOS.accumulateAndGet(nanos, Math::max);
    }

    public static void maybeDumpSummary(String reason) {
        if (!ENABLED) {
            return;
        }

        long attempts = getCount("attempt");
        // Example with interval 32: summaries are logged at 32, 64 and 96 attempts, while 0 or 33
        // attempts log nothing.
        if (attempts <= 0L || attempts % SUMMARY_INTERVAL != 0L) {
            return;
        }

        dumpSummary(reason);
    }

    public static void dumpSummary(String reason) {
        // Nothing is logged while no counters exist, even if timings were recorded.
        if (!ENABLED || COUNTERS.isEmpty()) {
            return;
        }

        Deadline.LOGGER.warn(
                "[TRIAL_CHAMBERS_DEBUG] Summary ({}) attempts={} successes={} maxAttemptMs={}",
                reason,
                getCount("attempt"),
                getCount("success"),
                nanosToMillis(MAX_TOTAL_NANOS.get())
        );

        // Counters, then timings, are listed from largest to smallest sum.
        COUNTERS.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LongAdder>>comparingLong(entry -> entry.getValue().sum()).reversed())
                .forEach(entry -> Deadline.LOGGER.warn("[TRIAL_CHAMBERS_DEBUG] count {}={}", entry.getKey(), entry.getValue().sum()));

        TIMINGS.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LongAdder>>comparingLong(entry -> entry.getValue().sum()).reversed())
                .forEach(entry -> {
                    long total = entry.getValue().sum();
                    // At least 1 avoids dividing by zero; the division is in whole nanoseconds
                    // before conversion, so 5,000,000,000 ns over 32 attempts gives 156,250,000
                    // ns, logged as 156.25.
                    long attempts = Math.max(1L, getCount("attempt"));
                    Deadline.LOGGER.warn(
                            "[TRIAL_CHAMBERS_DEBUG] timing {} totalMs={} avgPerAttemptMs={}",
                            entry.getKey(),
                            nanosToMillis(total),
                            nanosToMillis(total / attempts)
                    );
                });
    }

    private static long getCount(String key) {
        LongAdder counter = COUNTERS.get(key);
        return counter == null ? 0L : counter.sum();
    }

    private static String nanosToMillis(long nanos) {
        // Locale.ROOT keeps the decimal point a '.' under any default locale, always with two
        // decimals.
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000D);
    }
}
