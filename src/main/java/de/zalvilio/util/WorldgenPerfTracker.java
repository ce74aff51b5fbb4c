/*
 * Collects worldgen timing statistics for placed features, structure generation and structure
 * placement, but only when a system property turns it on; with it off every public method returns
 * at once. Callers pass a measured duration in nanoseconds plus descriptive strings to one of
 * three record methods. Each record method folds the sample into a per-key stat object held in a
 * concurrent map, may log a trace line, and logs a rate-limited warning when the sample passes
 * that kind's threshold. dumpSummary reads the same maps and logs the top entries by total time,
 * and reset clears them. All settings are read once from system properties when the class
 * initializes, so later property changes have no effect.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class WorldgenPerfTracker {
    /**
     * Boolean.parseBoolean yields true only for the text "true", ignoring case, so a missing
     * property or any other value leaves the profiler off.
     */
    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty(
            "deadline.worldgen.profiler", "false"));
    private static final boolean TRACE_FEATURES = Boolean.parseBoolean(System.getProperty(
            "deadline.worldgen.profiler.traceFeatures", "false"));
    private static final boolean TRACE_STRUCTURES = Boolean.parseBoolean(System.getProperty(
            "deadline.worldgen.profiler.traceStructures", "false"));
    /**
     * Thresholds are configured in milliseconds and converted to nanoseconds so they compare
     * directly with recorded durations; the default 25 becomes 25,000,000 ns. Long.getLong falls
     * back to the default when the property is missing or not a valid number.
     */
    private static final long SLOW_FEATURE_WARN_NS = Long.getLong(
            "deadline.worldgen.profiler.slowMs", 25L) * 1_000_000L;
    private static final long SLOW_STRUCTURE_GENERATE_WARN_NS = Long.getLong(
            "deadline.worldgen.profiler.structureGenerateSlowMs", 10L) * 1_000_000L;
    private static final long SLOW_STRUCTURE_PLACE_WARN_NS = Long.getLong(
            "deadline.worldgen.profiler.structurePlaceSlowMs", 25L) * 1_000_000L;
    /**
     * This is the minimum gap between two slow warnings for the same stat. The default of 5,000 ms
     * becomes 5,000,000,000 ns, and TimedStat.shouldWarn checks it.
     */
    private static final long WARN_COOLDOWN_NS = Long.getLong(
            "deadline.worldgen.profiler.warnCooldownMs", 5_000L) * 1_000_000L;
    /**
     * This caps how many entries each table in dumpSummary prints.
     */
    private static final int SUMMARY_LIMIT = Integer.getInteger(
            "deadline.worldgen.profiler.summaryLimit", 12);

    /**
     * Each map is keyed by a "|"-joined string of descriptive fields, so one stat gathers every
     * sample that shares those fields. Entries are removed only by reset.
     */
    private static final ConcurrentHashMap<String, FeatureStat> FEATURE_STATS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, StructureGenerateStat> STRUCTURE_GENERATE_STATS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, StructurePlaceStat> STRUCTURE_PLACE_STATS = new ConcurrentHashMap<>();

    private WorldgenPerfTracker() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    /**
     * Clears all three maps so the next summary counts only later samples, then logs the active
     * thresholds in milliseconds and the trace flags.
     */
    public static void reset() {
        if (!ENABLED) {
            return;
        }

        FEATURE_STATS.clear();
        STRUCTURE_GENERATE_STATS.clear();
        STRUCTURE_PLACE_STATS.clear();
        Deadline.LOGGER.info(
                "[WORLDGEN] Profiler active. featureSlowMs={} structureGenerateSlowMs={} structurePlaceSlowMs={} traceFeatures={} traceStructures={}",
                nanosToMillis(SLOW_FEATURE_WARN_NS),
                nanosToMillis(SLOW_STRUCTURE_GENERATE_WARN_NS),
                nanosToMillis(SLOW_STRUCTURE_PLACE_WARN_NS),
                TRACE_FEATURES,
                TRACE_STRUCTURES
        );
    }

    /**
     * Chunk and origin are not part of the key, so samples from different chunks with the same
     * dimension, step, biome and feature names share one stat. Chunk and origin appear only in
     * trace and warning lines.
     */
    public static void recordFeature(
            String dimension,
            String chunkStatus,
            String biome,
            String chunk,
            String origin,
            String placedFeature,
            String configuredFeature,
            String featureType,
            boolean placed,
            long nanos
    ) {
        if (!ENABLED) {
            return;
        }

        String key = dimension + "|" + chunkStatus + "|" + biome + "|" + placedFeature + "|" + configuredFeature + "|" + featureType;
        // computeIfAbsent creates at most one stat per key, even when threads race on a new key.
        // The lambda ignores its key argument because the fields are passed in directly.
        FeatureStat stat = FEATURE_STATS.computeIfAbsent(key, ignored -> new FeatureStat(
                dimension,
                chunkStatus,
                biome,
                placedFeature,
                configuredFeature,
                featureType
        ));
        // Recording happens before any logging, so every sample counts in the summary whether or
        // not it is traced or warned about.
        stat.record(nanos, placed);

        if (TRACE_FEATURES) {
            Deadline.LOGGER.info(
                    "[WORLDGEN] placed_feature {} ms result={} dim={} step={} biome={} chunk={} origin={} placed={} configured={} feature={}",
                    nanosToMillis(nanos),
                    placed,
                    dimension,
                    chunkStatus,
                    biome,
                    chunk,
                    origin,
                    placedFeature,
                    configuredFeature,
                    featureType
            );
        }

        // The threshold test runs first, so shouldWarn, which can claim the cooldown slot, runs
        // only for slow samples. A fast sample never starts a cooldown. With the defaults, a 30 ms
        // sample warns, and a 40 ms sample for the same stat 2 s later stays silent.
        if (nanos >= SLOW_FEATURE_WARN_NS && stat.shouldWarn()) {
            Deadline.LOGGER.warn(
                    "[WORLDGEN] Slow placed feature: {} ms, result={}, dim={}, step={}, biome={}, chunk={}, origin={}, placed={}, configured={}, feature={}",
                    nanosToMillis(nanos),
                    placed,
                    dimension,
                    chunkStatus,
                    biome,
                    chunk,
                    origin,
                    placedFeature,
                    configuredFeature,
                    featureType
            );
        }
    }

    /**
     * The key holds only dimension, structure id and type. References, chunk and box are logged
     * but not aggregated. Samples with valid false still add to the timing and piece totals.
     */
    public static void recordStructureGenerate(
            String dimension,
            String chunk,
            String structureId,
            String structureType,
            int references,
            boolean valid,
            int pieceCount,
            String box,
            long nanos
    ) {
        if (!ENABLED) {
            return;
        }

        String key = dimension + "|" + structureId + "|" + structureType;
        StructureGenerateStat stat = STRUCTURE_GENERATE_STATS.computeIfAbsent(key, ignored -> new StructureGenerateStat(
                dimension,
                structureId,
                structureType
        ));
        // valid is counted separately so the summary can print it as valid/total.
        stat.record(nanos, valid, pieceCount);

        if (TRACE_STRUCTURES) {
            Deadline.LOGGER.info(
                    "[WORLDGEN] structure_generate {} ms result={} refs={} pieces={} dim={} chunk={} structure={} type={} box={}",
                    nanosToMillis(nanos),
                    valid,
                    references,
                    pieceCount,
                    dimension,
                    chunk,
                    structureId,
                    structureType,
                    box
            );
        }

        // The default threshold here is 10 ms, lower than the 25 ms used for features and
        // placement.
        if (nanos >= SLOW_STRUCTURE_GENERATE_WARN_NS && stat.shouldWarn()) {
            Deadline.LOGGER.warn(
                    "[WORLDGEN] Slow structure generate: {} ms, result={}, refs={}, pieces={}, dim={}, chunk={}, structure={}, type={}, box={}",
                    nanosToMillis(nanos),
                    valid,
                    references,
                    pieceCount,
                    dimension,
                    chunk,
                    structureId,
                    structureType,
                    box
            );
        }
    }

    /**
     * Follows the same record, trace and warn path as the other record methods, with the chunk
     * status added to the key. There is no valid flag, so every sample only adds timing and
     * pieces.
     */
    public static void recordStructurePlace(
            String dimension,
            String chunkStatus,
            String chunk,
            String structureId,
            String structureType,
            int pieceCount,
            String box,
            long nanos
    ) {
        if (!ENABLED) {
            return;
        }

        String key = dimension + "|" + chunkStatus + "|" + structureId + "|" + structureType;
        StructurePlaceStat stat = STRUCTURE_PLACE_STATS.computeIfAbsent(key, ignored -> new StructurePlaceStat(
                dimension,
                chunkStatus,
                structureId,
                structureType
        ));
        stat.record(nanos, pieceCount);

        if (TRACE_STRUCTURES) {
            Deadline.LOGGER.info(
                    "[WORLDGEN] structure_place {} ms pieces={} dim={} step={} chunk={} structure={} type={} box={}",
                    nanosToMillis(nanos),
                    pieceCount,
                    dimension,
                    chunkStatus,
                    chunk,
                    structureId,
                    structureType,
                    box
            );
        }

        if (nanos >= SLOW_STRUCTURE_PLACE_WARN_NS && stat.shouldWarn()) {
            Deadline.LOGGER.warn(
                    "[WORLDGEN] Slow structure placement: {} ms, pieces={}, dim={}, step={}, chunk={}, structure={}, type={}, box={}",
                    nanosToMillis(nanos),
                    pieceCount,
                    dimension,
                    chunkStatus,
                    chunk,
                    structureId,
                    structureType,
                    box
            );
        }
    }

    /**
     * For each non-empty map, logs a header with reason, then up to SUMMARY_LIMIT entries at warn
     * level. Empty maps print nothing. The maps are not cleared, so repeated calls show cumulative
     * totals until reset.
     */
    public static void dumpSummary(String reason) {
        if (!ENABLED) {
            return;
        }

        if (!FEATURE_STATS.isEmpty()) {
            Deadline.LOGGER.warn("[WORLDGEN] Placed feature summary ({})", reason);
            // reversed() turns the ascending comparison into a descending one, so the largest
            // total time comes first and limit keeps the top entries.
            FEATURE_STATS.values().stream()
                    .sorted(Comparator.comparingLong(TimedStat::totalNanos).reversed())
                    .limit(SUMMARY_LIMIT)
                    .forEach(stat -> Deadline.LOGGER.warn(
                            "[WORLDGEN] total={} ms avg={} ms max={} ms placed={}/{} dim={} step={} biome={} placedFeature={} configuredFeature={} feature={}",
                            nanosToMillis(stat.totalNanos()),
                            nanosToMillis(stat.averageNanos()),
                            nanosToMillis(stat.maxNanos()),
                            stat.placedCount(),
                            stat.count(),
                            stat.dimension,
                            stat.chunkStatus,
                            stat.biome,
                            stat.placedFeature,
                            stat.configuredFeature,
                            stat.featureType
                    ));
        }

        if (!STRUCTURE_GENERATE_STATS.isEmpty()) {
            Deadline.LOGGER.warn("[WORLDGEN] Structure generate summary ({})", reason);
            // formatAverage prints pieces per sample; 30 pieces over 4 samples gives "7.50".
            STRUCTURE_GENERATE_STATS.values().stream()
                    .sorted(Comparator.comparingLong(TimedStat::totalNanos).reversed())
                    .limit(SUMMARY_LIMIT)
                    .forEach(stat -> Deadline.LOGGER.warn(
                            "[WORLDGEN] total={} ms avg={} ms max={} ms valid={}/{} avgPieces={} maxPieces={} dim={} structure={} type={}",
                            nanosToMillis(stat.totalNanos()),
                            nanosToMillis(stat.averageNanos()),
                            nanosToMillis(stat.maxNanos()),
                            stat.validCount(),
                            stat.count(),
                            formatAverage(stat.totalPieces(), stat.count()),
                            stat.maxPieces(),
                            stat.dimension,
                            stat.structureId,
                            stat.structureType
                    ));
        }

        if (!STRUCTURE_PLACE_STATS.isEmpty()) {
            Deadline.LOGGER.warn("[WORLDGEN] Structure placement summary ({})", reason);
            // This table prints a plain count where the generate table prints valid/count, because
            // placement samples carry no valid flag.
            STRUCTURE_PLACE_STATS.values().stream()
                    .sorted(Comparator.comparingLong(TimedStat::totalNanos).reversed())
                    .limit(SUMMARY_LIMIT)
                    .forEach(stat -> Deadline.LOGGER.warn(
                            "[WORLDGEN] total={} ms avg={} ms max={} ms count={} avgPieces={} maxPieces={} dim={} step={} structure={} type={}",
                            nanosToMillis(stat.totalNanos()),
                            nanosToMillis(stat.averageNanos()),
                            nanosToMillis(stat.maxNanos()),
                            stat.count(),
                            formatAverage(stat.totalPieces(), stat.count()),
                            stat.maxPieces(),
                            stat.dimension,
                            stat.chunkStatus,
                            stat.structureId,
                            stat.structureType
                    ));
        }
    }

    /**
     * Dividing by 1,000,000.0 keeps fractions, and the result has two decimals: 1,234,567 ns
     * prints as "1.23". Locale.ROOT keeps "." as the decimal separator whatever the default locale
     * is.
     */
    private static String nanosToMillis(long nanos) {
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0);
    }

    /**
     * The count guard avoids a floating-point division by zero, which would print NaN or Infinity
     * instead of a number.
     */
    private static String formatAverage(long total, long count) {
        if (count <= 0) {
            return "0.00";
        }

        return String.format(Locale.ROOT, "%.2f", total / (double) count);
    }

    /**
     * Holds the shared per-stat counters for sample count, total time, maximum time and last
     * warning time. LongAdder suits sums that many threads add to but that are only read at dump
     * time. AtomicLong is used where a compare-and-update is needed.
     */
    private abstract static class TimedStat {
        private final LongAdder count = new LongAdder();
        private final LongAdder totalNanos = new LongAdder();
        /**
         * Starts at 0, so an entry reports 0 ms max until its first sample.
         */
        private final AtomicLong maxNanos = new AtomicLong();
        /**
         * 0 means no warning yet; shouldWarn lets the first slow sample through without a cooldown
         * check.
         */
        private final AtomicLong lastWarnNanos = new AtomicLong();

        /**
         * The three updates are not atomic together, so a reader running while samples arrive can
         * see count and total from slightly different moments.
         */
        protected final void recordTiming(long nanos) {
            this.count.increment();
            this.totalNanos.add(nanos);
            // accumulateAndGet retries until the stored value is the larger of the old maximum and
            // this sample.
            this.maxNanos.accumulateAndGet(nanos, Math::max);
        }

        // Allows at most one slow warning per stat within the cooldown window.
        protected final boolean shouldWarn() {
            // System.nanoTime is monotonic and suited to elapsed intervals. Comparing by
            // subtraction keeps the check correct even if the raw values wrap around.
            long now = System.nanoTime();
            long previous = this.lastWarnNanos.get();
            // With the default 5 s cooldown, a warning at time t blocks another slow sample at t+2
            // s, while one at t+6 s proceeds.
            if (previous != 0L && now - previous < WARN_COOLDOWN_NS) {
                return false;
            }

            // If several threads read the same previous value, only one compareAndSet succeeds and
            // the rest return false, so a burst of slow samples yields a single warning.
            return this.lastWarnNanos.compareAndSet(previous, now);
        }

        protected final long count() {
            return this.count.sum();
        }

        protected final long totalNanos() {
            return this.totalNanos.sum();
        }

        protected final long maxNanos() {
            return this.maxNanos.get();
        }

        /**
         * Integer division truncates: a total of 10 ns over 3 samples gives 3 ns. The zero check
         * avoids dividing by zero before the first sample.
         */
        protected final long averageNanos() {
            long currentCount = count();
            if (currentCount == 0L) {
                return 0L;
            }

            return totalNanos() / currentCount;
        }
    }

    /**
     * Stores its identifying fields for printing in the summary. It also counts samples whose
     * placed flag was true, shown as placed/count.
     */
    private static final class FeatureStat extends TimedStat {
        private final String dimension;
        private final String chunkStatus;
        private final String biome;
        private final String placedFeature;
        private final String configuredFeature;
        private final String featureType;
        private final LongAdder placedCount = new LongAdder();

        private FeatureStat(
                String dimension,
                String chunkStatus,
                String biome,
                String placedFeature,
                String configuredFeature,
                String featureType
        ) {
            this.dimension = dimension;
            this.chunkStatus = chunkStatus;
            this.biome = biome;
            this.placedFeature = placedFeature;
            this.configuredFeature = configuredFeature;
            this.featureType = featureType;
        }

        /**
         * Every call adds timing, even when placed is false; only the placed counter depends on
         * the flag.
         */
        private void record(long nanos, boolean placed) {
            recordTiming(nanos);
            if (placed) {
                this.placedCount.increment();
            }
        }

        private long placedCount() {
            return this.placedCount.sum();
        }
    }

    /**
     * Adds a valid counter and piece statistics to the shared timing counters.
     */
    private static final class StructureGenerateStat extends TimedStat {
        private final String dimension;
        private final String structureId;
        private final String structureType;
        private final LongAdder validCount = new LongAdder();
        private final LongAdder totalPieces = new LongAdder();
        /**
         * Starts at 0 and only rises through Math.max, so it holds the largest piece count seen.
         */
        private final AtomicLong maxPieces = new AtomicLong();

        private StructureGenerateStat(String dimension, String structureId, String structureType) {
            this.dimension = dimension;
            this.structureId = structureId;
            this.structureType = structureType;
        }

        /**
         * Pieces are added for every sample, valid or not, so avgPieces in the summary averages
         * over all samples.
         */
        private void record(long nanos, boolean valid, int pieceCount) {
            recordTiming(nanos);
            if (valid) {
                this.validCount.increment();
            }

            this.totalPieces.add(pieceCount);
            this.maxPieces.accumulateAndGet(pieceCount, Math::max);
        }

        private long validCount() {
            return this.validCount.sum();
        }

        private long totalPieces() {
            return this.totalPieces.sum();
        }

        private long maxPieces() {
            return this.maxPieces.get();
        }
    }

    /**
     * Like StructureGenerateStat but without a valid counter, and with chunk status as part of its
     * identity.
     */
    private static final class StructurePlaceStat extends TimedStat {
        private final String dimension;
        private final String chunkStatus;
        private final String structureId;
        private final String structureType;
        private final LongAdder totalPieces = new LongAdder();
        private final AtomicLong maxPieces = new AtomicLong();

        private StructurePlaceStat(String dimension, String chunkStatus, String structureId, String structureType) {
            this.dimension = dimension;
            this.chunkStatus = chunkStatus;
            this.structureId = structureId;
            this.structureType = structureType;
        }

        /**
         * Updates timing and pieces together so avgPieces and count in the summary refer to the
         * same samples.
         */
        private void record(long nanos, int pieceCount) {
            recordTiming(nanos);
            this.totalPieces.add(pieceCount);
            this.maxPieces.accumulateAndGet(pieceCount, Math::max);
        }

        private long totalPieces() {
            return this.totalPieces.sum();
        }

        private long maxPieces() {
            return this.maxPieces.get();
        }
    }
}
