/*
 * Records what worldgen feature placement and structure work each thread is doing, and logs writes
 * that callers report as suspicious together with that context, but only when the system property
 * deadline.worldgen.debug is true. Callers push a context before the work and pop it afterwards.
 * Each push or pop updates a per-thread stack, and the top of that stack is mirrored in a map
 * keyed by thread name so that other code paths can read it. recordSuspiciousWrite reads the
 * current thread's mirrored context, counts the write under a composite key, keeps a bounded
 * recent line and warns at most once per cooldown. dumpSummary prints the active contexts, the
 * highest counts and the recent lines, while reset clears the shared state and the calling
 * thread's stacks.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Static-only holder; every public method except isEnabled returns immediately when the tracker is
 * disabled.
 */
public final class WorldgenDebugTracker {
    /**
     * Read once when the class initialises, so setting the property later has no effect.
     */
    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("deadline.worldgen.debug", "false"));
    /**
     * Maximum number of counter keys dumpSummary prints, taken from the highest counts.
     */
    private static final int SUMMARY_LIMIT = Integer.getInteger("deadline.worldgen.debug.summaryLimit", 12);
    /**
     * Capacity of the recent-feature buffer; Integer.getInteger falls back to the default when the
     * property is missing or not a valid integer.
     */
    private static final int RECENT_FEATURE_LIMIT = Integer.getInteger("deadline.worldgen.debug.recentFeatureLimit", 24);
    private static final int RECENT_STRUCTURE_LIMIT = Integer.getInteger("deadline.worldgen.debug.recentStructureLimit", 24);
    private static final int RECENT_WRITE_LIMIT = Integer.getInteger("deadline.worldgen.debug.recentWriteLimit", 24);
    /**
     * The property is in milliseconds and is converted to nanoseconds to compare with
     * System.nanoTime; the default 1000 ms becomes 1,000,000,000 ns.
     */
    private static final long WARN_COOLDOWN_NS = Long.getLong("deadline.worldgen.debug.warnCooldownMs", 1000L) * 1_000_000L;

    /**
     * A stack lets contexts nest on one thread; each pop removes the most recent push made on that
     * same thread.
     */
    private static final ThreadLocal<ArrayDeque<FeatureContext>> ACTIVE_FEATURE_STACK = ThreadLocal.withInitial(ArrayDeque::new);
    private static final ThreadLocal<ArrayDeque<StructureContext>> ACTIVE_STRUCTURE_STACK = ThreadLocal.withInitial(ArrayDeque::new);
    /**
     * Holds only the top of each thread's stack, so recordSuspiciousWrite and dumpSummary can find
     * the current context by thread name.
     */
    private static final ConcurrentHashMap<String, FeatureContext> ACTIVE_FEATURES_BY_THREAD = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, StructureContext> ACTIVE_STRUCTURES_BY_THREAD = new ConcurrentHashMap<>();
    /**
     * Counts per composite key built in recordSuspiciousWrite; LongAdder suits many threads
     * incrementing the same key.
     */
    private static final ConcurrentHashMap<String, LongAdder> SUSPICIOUS_WRITE_COUNTS = new ConcurrentHashMap<>();
    /**
     * Zero means no warning has been logged yet, which maybeWarn treats as permission to warn at
     * once.
     */
    private static final AtomicLong LAST_WARN_NANOS = new AtomicLong();
    /**
     * A single lock guards all three deques, because ArrayDeque does not synchronise itself.
     */
    private static final Object RECENT_LOCK = new Object();
    private static final ArrayDeque<String> RECENT_FEATURES = new ArrayDeque<>();
    private static final ArrayDeque<String> RECENT_STRUCTURES = new ArrayDeque<>();
    private static final ArrayDeque<String> RECENT_WRITES = new ArrayDeque<>();

    private WorldgenDebugTracker() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static void reset() {
        if (!ENABLED) {
            return;
        }
        // ThreadLocal.remove clears only the calling thread's stacks; the shared maps below are
        // cleared for all threads.
        ACTIVE_FEATURE_STACK.remove();
        ACTIVE_STRUCTURE_STACK.remove();
        ACTIVE_FEATURES_BY_THREAD.clear();
        ACTIVE_STRUCTURES_BY_THREAD.clear();
        SUSPICIOUS_WRITE_COUNTS.clear();
        LAST_WARN_NANOS.set(0L);
        synchronized (RECENT_LOCK) {
            RECENT_FEATURES.clear();
            RECENT_STRUCTURES.clear();
            RECENT_WRITES.clear();
        }
        Deadline.LOGGER.warn(
                "[WORLDGEN_DEBUG] Tracker active. recentFeatures={} recentStructures={} recentWrites={}",
                RECENT_FEATURE_LIMIT,
                RECENT_STRUCTURE_LIMIT,
                RECENT_WRITE_LIMIT);
    }

    public static void pushPlacedFeatureContext(
            String dimension,
            String chunkStatus,
            String biome,
            String chunk,
            String origin,
            String placedFeature,
            String configuredFeature,
            String featureType) {
        if (!ENABLED) {
            return;
        }

        String threadName = Thread.currentThread().getName();
        ArrayDeque<FeatureContext> stack = ACTIVE_FEATURE_STACK.get();
        FeatureContext context = new FeatureContext(
                threadName,
                dimension,
                chunkStatus,
                biome,
                chunk,
                origin,
                placedFeature,
                configuredFeature,
                featureType);
        // Push first, then publish the new context as this thread's current one.
        stack.push(context);
        ACTIVE_FEATURES_BY_THREAD.put(threadName, context);
    }

    public static void popPlacedFeatureContext(boolean placed, long nanos) {
        if (!ENABLED) {
            return;
        }

        ArrayDeque<FeatureContext> stack = ACTIVE_FEATURE_STACK.get();
        // A pop with no matching push is ignored rather than throwing.
        if (stack.isEmpty()) {
            return;
        }

        FeatureContext context = stack.pop();
        // When the stack empties, both the ThreadLocal and the map entry are dropped; otherwise
        // the map falls back to the enclosing context now on top.
        if (stack.isEmpty()) {
            ACTIVE_FEATURE_STACK.remove();
            ACTIVE_FEATURES_BY_THREAD.remove(context.threadName());
        } else {
            ACTIVE_FEATURES_BY_THREAD.put(context.threadName(), stack.peek());
        }

        // Formatted at pop time so that the line can include the result and duration, for example
        // nanos 1,234,567 becomes durationMs=1.23.
        String recentLine = String.format(
                Locale.ROOT,
                "thread=%s result=%s durationMs=%s dim=%s step=%s biome=%s chunk=%s origin=%s placed=%s configured=%s feature=%s",
                context.threadName(),
                placed,
                nanosToMillis(nanos),
                context.dimension(),
                context.chunkStatus(),
                context.biome(),
                context.chunk(),
                context.origin(),
                context.placedFeature(),
                context.configuredFeature(),
                context.featureType());
        rememberRecent(RECENT_FEATURES, RECENT_FEATURE_LIMIT, recentLine);
    }

    public static void pushStructureContext(
            String phase,
            String dimension,
            String chunkStatus,
            String chunk,
            String origin,
            String structureId,
            String structureType) {
        if (!ENABLED) {
            return;
        }

        String threadName = Thread.currentThread().getName();
        ArrayDeque<StructureContext> stack = ACTIVE_STRUCTURE_STACK.get();
        StructureContext context = new StructureContext(
                threadName,
                phase,
                dimension,
                chunkStatus,
                chunk,
                origin,
                structureId,
                structureType);
        stack.push(context);
        ACTIVE_STRUCTURES_BY_THREAD.put(threadName, context);
    }

    public static void popStructureContext(boolean success, long nanos, String detail) {
        if (!ENABLED) {
            return;
        }

        ArrayDeque<StructureContext> stack = ACTIVE_STRUCTURE_STACK.get();
        if (stack.isEmpty()) {
            return;
        }

        // Same unwinding as for features: remove the entry on empty, else mirror the enclosing
        // structure.
        StructureContext context = stack.pop();
        if (stack.isEmpty()) {
            ACTIVE_STRUCTURE_STACK.remove();
            ACTIVE_STRUCTURES_BY_THREAD.remove(context.threadName());
        } else {
            ACTIVE_STRUCTURES_BY_THREAD.put(context.threadName(), stack.peek());
        }

        // detail is passed in at pop and appears only in this recent line, not in the stored
        // context.
        String recentLine = String.format(
                Locale.ROOT,
                "thread=%s phase=%s result=%s durationMs=%s dim=%s step=%s chunk=%s origin=%s structure=%s type=%s detail=%s",
                context.threadName(),
                context.phase(),
                success,
                nanosToMillis(nanos),
                context.dimension(),
                context.chunkStatus(),
                context.chunk(),
                context.origin(),
                context.structureId(),
                context.structureType(),
                detail);
        rememberRecent(RECENT_STRUCTURES, RECENT_STRUCTURE_LIMIT, recentLine);
    }

    public static void recordSuspiciousWrite(
            String reason,
            String dimension,
            String chunkStatus,
            ChunkPos centerChunk,
            ChunkPos targetChunk,
            int writeRadius,
            BlockPos pos,
            BlockState state,
            String currentlyGenerating) {
        if (!ENABLED) {
            return;
        }

        String threadName = Thread.currentThread().getName();
        // Reads the mirrored map instead of the ThreadLocal, so it sees whatever the current
        // thread last pushed and has not yet popped.
        FeatureContext featureContext = ACTIVE_FEATURES_BY_THREAD.get(threadName);
        StructureContext structureContext = ACTIVE_STRUCTURES_BY_THREAD.get(threadName);

        String contextKind = "none";
        String placedFeature = "<no_active_feature>";
        String configuredFeature = "<no_active_feature>";
        String featureType = "<no_active_feature>";
        String structurePhase = "<no_active_structure>";
        String structureId = "<no_active_structure>";
        String structureType = "<no_active_structure>";
        String biome = "<unknown_biome>";
        String origin = "<unknown_origin>";

        // A feature context wins when both are active; biome is known only from a feature context,
        // so a structure write keeps <unknown_biome>.
        if (featureContext != null) {
            contextKind = "placed_feature";
            placedFeature = featureContext.placedFeature();
            configuredFeature = featureContext.configuredFeature();
            featureType = featureContext.featureType();
            biome = featureContext.biome();
            origin = featureContext.origin();
        } else if (structureContext != null) {
            contextKind = "structure";
            structurePhase = structureContext.phase();
            structureId = structureContext.structureId();
            structureType = structureContext.structureType();
            origin = structureContext.origin();
        }

        String writeState = safeBlockId(state);
        // Offset of the written chunk from the chunk being generated, for example center 10,-3 and
        // target 11,-3 give delta=1,0.
        int deltaX = targetChunk.x() - centerChunk.x();
        int deltaZ = targetChunk.z() - centerChunk.z();
        // Position, biome, origin and configured feature are left out, so repeated writes by the
        // same feature or structure collapse into one count; unused fields keep their placeholder
        // text, such as <no_active_structure>.
        String counterKey = reason
                + '|' + currentlyGenerating
                + '|' + contextKind
                + '|' + placedFeature
                + '|' + structureId
                + '|' + featureType
                + '|' + structureType;
        // computeIfAbsent creates at most one adder per key even when threads race on a new key.
        SUSPICIOUS_WRITE_COUNTS.computeIfAbsent(counterKey, ignored -> new LongAdder()).increment();

        String line = String.format(
                Locale.ROOT,
                "reason=%s thread=%s dim=%s step=%s centerChunk=%d,%d targetChunk=%d,%d delta=%d,%d radius=%d pos=%d,%d,%d state=%s generator=%s contextKind=%s placed=%s configured=%s feature=%s structurePhase=%s structure=%s structureType=%s biome=%s origin=%s",
                reason,
                threadName,
                dimension,
                chunkStatus,
                centerChunk.x(),
                centerChunk.z(),
                targetChunk.x(),
                targetChunk.z(),
                deltaX,
                deltaZ,
                writeRadius,
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                writeState,
                currentlyGenerating,
                contextKind,
                placedFeature,
                configuredFeature,
                featureType,
                structurePhase,
                structureId,
                structureType,
                biome,
                origin);
        // Every write is kept in the recent buffer, but it is logged individually only when the
        // cooldown allows.
        rememberRecent(RECENT_WRITES, RECENT_WRITE_LIMIT, line);
        maybeWarn(line);
    }

    public static void dumpSummary(String reason) {
        if (!ENABLED) {
            return;
        }

        // Skips the whole summary, header included, when nothing is counted, remembered or active.
        boolean hasWrites = !SUSPICIOUS_WRITE_COUNTS.isEmpty();
        boolean hasRecent;
        synchronized (RECENT_LOCK) {
            hasRecent = !RECENT_FEATURES.isEmpty() || !RECENT_STRUCTURES.isEmpty() || !RECENT_WRITES.isEmpty();
        }
        if (!hasWrites && !hasRecent && ACTIVE_FEATURES_BY_THREAD.isEmpty() && ACTIVE_STRUCTURES_BY_THREAD.isEmpty()) {
            return;
        }

        Deadline.LOGGER.warn("[WORLDGEN_DEBUG] Summary ({})", reason);

        if (!ACTIVE_FEATURES_BY_THREAD.isEmpty()) {
            // Sorted by thread name so that repeated dumps list threads in a stable order.
            ACTIVE_FEATURES_BY_THREAD.values().stream()
                    .sorted(Comparator.comparing(FeatureContext::threadName))
                    .forEach(context -> Deadline.LOGGER.warn(
                            "[WORLDGEN_DEBUG] active_feature thread={} dim={} step={} biome={} chunk={} origin={} placed={} configured={} feature={}",
                            context.threadName(),
                            context.dimension(),
                            context.chunkStatus(),
                            context.biome(),
                            context.chunk(),
                            context.origin(),
                            context.placedFeature(),
                            context.configuredFeature(),
                            context.featureType()));
        }

        if (!ACTIVE_STRUCTURES_BY_THREAD.isEmpty()) {
            ACTIVE_STRUCTURES_BY_THREAD.values().stream()
                    .sorted(Comparator.comparing(StructureContext::threadName))
                    .forEach(context -> Deadline.LOGGER.warn(
                            "[WORLDGEN_DEBUG] active_structure thread={} phase={} dim={} step={} chunk={} origin={} structure={} type={}",
                            context.threadName(),
                            context.phase(),
                            context.dimension(),
                            context.chunkStatus(),
                            context.chunk(),
                            context.origin(),
                            context.structureId(),
                            context.structureType()));
        }

        // Highest totals first, cut to SUMMARY_LIMIT; each sum is a snapshot taken while writes
        // may still be arriving.
        SUSPICIOUS_WRITE_COUNTS.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, LongAdder> entry) -> entry.getValue().sum()).reversed())
                .limit(SUMMARY_LIMIT)
                .forEach(entry -> Deadline.LOGGER.warn(
                        "[WORLDGEN_DEBUG] suspicious_write count={} key={}",
                        entry.getValue().sum(),
                        entry.getKey()));

        // snapshotRecent copies under the lock, so the logging itself happens outside it.
        for (String line : snapshotRecent(RECENT_WRITES)) {
            Deadline.LOGGER.warn("[WORLDGEN_DEBUG] recent_write {}", line);
        }
        for (String line : snapshotRecent(RECENT_STRUCTURES)) {
            Deadline.LOGGER.warn("[WORLDGEN_DEBUG] recent_structure {}", line);
        }
        for (String line : snapshotRecent(RECENT_FEATURES)) {
            Deadline.LOGGER.warn("[WORLDGEN_DEBUG] recent_feature {}", line);
        }
    }

    /**
     * Rate-limits individual warnings: with the default cooldown, a warning at time t blocks those
     * at t+0.4 s, and one at t+1.2 s logs.
     */
    private static void maybeWarn(String line) {
        long now = System.nanoTime();
        long previous = LAST_WARN_NANOS.get();
        if (previous != 0L && now - previous < WARN_COOLDOWN_NS) {
            return;
        }
        // When racing threads pass the cooldown check together, compareAndSet lets only one log;
        // the others drop their line here, though it stays in the recent buffer.
        if (!LAST_WARN_NANOS.compareAndSet(previous, now)) {
            return;
        }
        Deadline.LOGGER.warn("[WORLDGEN_DEBUG] suspicious_write {}", line);
    }

    /**
     * Appends at the tail and evicts from the head, so with limit 24 the 25th line pushes out the
     * oldest.
     */
    private static void rememberRecent(ArrayDeque<String> deque, int limit, String line) {
        synchronized (RECENT_LOCK) {
            deque.addLast(line);
            while (deque.size() > limit) {
                deque.removeFirst();
            }
        }
    }

    private static List<String> snapshotRecent(ArrayDeque<String> deque) {
        synchronized (RECENT_LOCK) {
            return new ArrayList<>(deque);
        }
    }

    /**
     * Any exception from the registry lookup becomes a placeholder, so the write record is still
     * completed instead of the exception reaching the caller.
     */
    private static String safeBlockId(BlockState state) {
        try {
            return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        } catch (Exception ignored) {
            return "<unknown_block>";
        }
    }

    /**
     * Locale.ROOT keeps the decimal separator as '.', regardless of the default locale.
     */
    private static String nanosToMillis(long nanos) {
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0D);
    }

    /**
     * Immutable snapshot of the strings given to pushPlacedFeatureContext, plus the name of the
     * pushing thread.
     */
    private record FeatureContext(
            String threadName,
            String dimension,
            String chunkStatus,
            String biome,
            String chunk,
            String origin,
            String placedFeature,
            String configuredFeature,
            String featureType) {
    }

    /**
     * Immutable snapshot of the strings given to pushStructureContext, plus the name of the
     * pushing thread.
     */
    private record StructureContext(
            String threadName,
            String phase,
            String dimension,
            String chunkStatus,
            String chunk,
            String origin,
            String structureId,
            String structureType) {
    }
}
