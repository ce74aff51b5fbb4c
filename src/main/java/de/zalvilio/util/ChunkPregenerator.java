/*
 * Pregenerates chunks in a square around a center block, spreading the work across server ticks.
 * startAt creates the single static job, then tick, which must be called every server tick, loads
 * up to chunksPerTick chunks in row order and announces progress at each further ten percent. stop
 * only sets a flag that the next tick acts on. finish and fail clear the job and send a message to
 * the initiating player, if online, and to the log; finish also saves the world first. A second
 * job cannot begin while one is active.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class ChunkPregenerator {

    public static final int MIN_RADIUS_CHUNKS = 1;
    public static final int MAX_RADIUS_CHUNKS = 1024;
    public static final int MIN_RADIUS_BLOCKS = MIN_RADIUS_CHUNKS * 16;
    public static final int MAX_RADIUS_BLOCKS = 1000000;
    public static final int MIN_CHUNKS_PER_TICK = 1;
    public static final int MAX_CHUNKS_PER_TICK = 256;
    public static final int DEFAULT_CHUNKS_PER_TICK = 4;

    /**
     * Null while idle; tick, stop and status read it, and startAt refuses to start while it is
     * set.
     */
    private static ActiveJob activeJob;

    private ChunkPregenerator() {
    }

    public static void tick(MinecraftServer server) {
        ActiveJob job = activeJob;
        // Ticks from a different server instance than the one that started the job are ignored.
        if (job == null || job.server != server) {
            return;
        }

        ServerLevel level = server.getLevel(job.dimension);
        if (level == null) {
            // A dimension that is no longer loaded ends the job through fail, which does not save.
            fail(job, "Dimension nicht verfuegbar: " + job.dimension);
            return;
        }

        // Checked before any chunk is loaded, so a stop request costs at most one tick and still
        // saves the progress made.
        if (job.stopRequested) {
            finish(job, true, "Pregeneration gestoppt.");
            return;
        }

        try {
            for (int i = 0; i < job.chunksPerTick; i++) {
                ChunkPos next = job.nextChunk();
                // The cursor is exhausted; e.g. 9 chunks at 4 per tick generate 4, 4 and 1, and
                // the third tick finishes. When the total divides evenly, finishing happens on the
                // following tick.
                if (next == null) {
                    finish(job, true, "Pregeneration abgeschlossen.");
                    return;
                }

                // Requesting the chunk makes the level load or generate it; the returned chunk is
                // unused.
                pregenerateChunk(level, next);
                job.completedChunks++;
            }

            maybeReport(job);
        } catch (Throwable t) {
            Deadline.LOGGER.error("Chunk pregeneration failed", t);
            fail(job, "Pregeneration fehlgeschlagen: " + t.getClass().getSimpleName() + " - " + t.getMessage());
        }
    }

    public static int start(CommandSourceStack source, int radiusBlocks, int chunksPerTick) {
        // The command source position is floored to a block, so the center is the block the source
        // stands in.
        BlockPos center = BlockPos.containing(source.getPosition());
        return startAt(source, radiusBlocks, chunksPerTick, center.getX(), center.getZ());
    }

    public static int startAt(CommandSourceStack source, int radiusBlocks, int chunksPerTick, int centerBlockX, int centerBlockZ) {
        if (activeJob != null) {
            source.sendFailure(Component.literal("Es laeuft bereits eine Pregeneration. Nutze /deadline pregen status oder /deadline pregen stop."));
            return 0;
        }

        MinecraftServer server = source.getServer();
        ServerLevel level = source.getLevel();
        int radiusChunks = blocksToChunkRadius(radiusBlocks);
        // An arithmetic shift floors for negative values too: block -1 maps to chunk -1, not 0.
        ChunkPos centerChunk = new ChunkPos(centerBlockX >> 4, centerBlockZ >> 4);
        // E.g. 100 blocks gives a chunk radius of 7, a side of 15 and 225 chunks.
        long totalChunks = squareChunkCount(radiusChunks);

        activeJob = new ActiveJob(
                server,
                level.dimension(),
                source.getEntity() instanceof ServerPlayer player ? player.getUUID() : null,
                source.getTextName(),
                centerChunk.x(),
                centerChunk.z(),
            centerBlockX,
            centerBlockZ,
                radiusBlocks,
            radiusChunks,
                chunksPerTick,
                totalChunks
        );

    source.sendSuccess(() -> Component.literal("Pregeneration gestartet: " + totalChunks + " Chunks in " + level.dimension() + " um " + centerBlockX + "," + centerBlockZ + " mit Radius " + radiusBlocks + " Bloecken (~" + radiusChunks + " Chunks) mit " + chunksPerTick + " Chunks/Tick."), true);
    Deadline.LOGGER.info("[Pregen] Started by {} in {} around block {},{} radiusBlocks={} radiusChunks={} chunks/tick={} total={}",
        source.getTextName(), level.dimension(), centerBlockX, centerBlockZ, radiusBlocks, radiusChunks, chunksPerTick, totalChunks);
        return 1;
    }

    public static int stop(CommandSourceStack source) {
        ActiveJob job = activeJob;
        if (job == null) {
            source.sendFailure(Component.literal("Es laeuft aktuell keine Pregeneration."));
            return 0;
        }

        // The loop already running is not interrupted; the next tick sees the flag and finishes.
        job.stopRequested = true;
        source.sendSuccess(() -> Component.literal("Pregeneration wird zum Tick-Ende gestoppt."), true);
        return 1;
    }

    public static int status(CommandSourceStack source) {
        ActiveJob job = activeJob;
        if (job == null) {
            source.sendSuccess(() -> Component.literal("Keine aktive Pregeneration."), false);
            return 1;
        }

        source.sendSuccess(() -> Component.literal(buildStatusLine(job)), false);
        return 1;
    }

    private static void pregenerateChunk(ServerLevel level, ChunkPos chunkPos) {
        level.getChunk(chunkPos.x(), chunkPos.z());
    }

    private static int blocksToChunkRadius(int radiusBlocks) {
        // Rounds up to whole chunks: 16 blocks give 1, 17 give 2; zero or negative radii give the
        // minimum of 1.
        return Math.max(MIN_RADIUS_CHUNKS, (radiusBlocks + 15) >> 4);
    }

    private static void maybeReport(ActiveJob job) {
        int percent = job.percentComplete();
        if (percent < job.nextReportPercent) {
            return;
        }

        // Skips every threshold already passed, so a jump from 8% to 35% announces once and sets
        // the next report to 40%.
        while (percent >= job.nextReportPercent) {
            job.nextReportPercent += 10;
        }

        announce(job, buildStatusLine(job));
    }

    private static void finish(ActiveJob job, boolean saveWorld, String message) {
        // Cleared first, so a new job can be started once this one is announced.
        activeJob = null;
        if (saveWorld) {
            job.server.saveEverything(true, false, true);
        }
        announce(job, message + " " + buildStatusLine(job));
    }

    private static void fail(ActiveJob job, String message) {
        activeJob = null;
        announce(job, message + " " + buildStatusLine(job));
    }

    private static void announce(ActiveJob job, String text) {
        Component message = Component.literal("[Pregen] " + text);
        // Sources that are not players leave the initiator null, and then the message only reaches
        // the log.
        ServerPlayer player = job.initiatorId != null
                ? job.server.getPlayerList().getPlayer(job.initiatorId)
                : null;
        if (player != null) {
            player.sendSystemMessage(message);
        }
        Deadline.LOGGER.info(message.getString());
    }

    private static String buildStatusLine(ActiveJob job) {
        long remaining = Math.max(0L, job.totalChunks - job.completedChunks);
        // Elapsed time is clamped to 1 ms so the rate never divides by zero; with no chunks done,
        // ETA prints "-".
        long elapsedMs = Math.max(1L, System.currentTimeMillis() - job.startedAtMs);
        double seconds = elapsedMs / 1000.0D;
        double chunksPerSecond = job.completedChunks <= 0 ? 0.0D : job.completedChunks / seconds;
        // E.g. 100 chunks in 10 s is 10 chunks/s; 125 remaining gives ceil(12.5) = 13 s.
        long etaSeconds = chunksPerSecond <= 0.0D ? -1L : (long) Math.ceil(remaining / chunksPerSecond);
        ChunkPos next = job.peekNextChunk();

        return String.format(
                Locale.ROOT,
                "%d/%d Chunks (%.1f%%), Dim=%s, Center=%d,%d, Radius=%d, CPT=%d, Next=%s, ETA=%s",
                job.completedChunks,
                job.totalChunks,
                job.totalChunks <= 0 ? 100.0D : job.completedChunks * 100.0D / job.totalChunks,
                job.dimension,
                job.centerBlockX,
                job.centerBlockZ,
                job.radiusBlocks,
                job.chunksPerTick,
                next == null ? "-" : next.x() + "," + next.z(),
                etaSeconds < 0L ? "-" : formatDuration(etaSeconds)
        );
    }

    private static long squareChunkCount(int radiusChunks) {
        // Computed in long; the largest chunk radius, 1024, gives 2049 squared = 4,198,401.
        long diameter = radiusChunks * 2L + 1L;
        return diameter * diameter;
    }

    /**
     * E.g. 3725 seconds prints "1h 2m 5s"; zero hours drops the hour part.
     */
    private static String formatDuration(long totalSeconds) {
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0L) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }

    /**
     * Fixed job settings plus a mutable cursor and progress fields, which tick, stop and status
     * read and write without synchronization.
     */
    private static final class ActiveJob {
        private final MinecraftServer server;
        private final ResourceKey<Level> dimension;
        private final UUID initiatorId;
        private final String initiatorName;
        private final int centerChunkX;
        private final int centerChunkZ;
        private final int centerBlockX;
        private final int centerBlockZ;
        private final int radiusBlocks;
        private final int radiusChunks;
        private final int chunksPerTick;
        private final long totalChunks;
        private final long startedAtMs;

        private int currentOffsetZ;
        private int currentOffsetX;
        private long completedChunks;
        private int nextReportPercent;
        private boolean stopRequested;

        private ActiveJob(
                MinecraftServer server,
            ResourceKey<Level> dimension,
                UUID initiatorId,
                String initiatorName,
                int centerChunkX,
                int centerChunkZ,
                int centerBlockX,
                int centerBlockZ,
                int radiusBlocks,
                int radiusChunks,
                int chunksPerTick,
                long totalChunks
        ) {
            this.server = server;
            this.dimension = dimension;
            this.initiatorId = initiatorId;
            this.initiatorName = initiatorName;
            this.centerChunkX = centerChunkX;
            this.centerChunkZ = centerChunkZ;
            this.centerBlockX = centerBlockX;
            this.centerBlockZ = centerBlockZ;
            this.radiusBlocks = radiusBlocks;
            this.radiusChunks = radiusChunks;
            this.chunksPerTick = chunksPerTick;
            this.totalChunks = totalChunks;
            this.startedAtMs = System.currentTimeMillis();
            // The cursor starts at the corner (-r, -r) and walks X first, then moves one row in Z.
            this.currentOffsetZ = -radiusChunks;
            this.currentOffsetX = -radiusChunks;
            this.nextReportPercent = 10;
        }

        private ChunkPos nextChunk() {
            // Z past the radius means all (2r+1) squared positions have been returned.
            if (currentOffsetZ > radiusChunks) {
                return null;
            }

            ChunkPos next = new ChunkPos(centerChunkX + currentOffsetX, centerChunkZ + currentOffsetZ);
            currentOffsetX++;
            if (currentOffsetX > radiusChunks) {
                currentOffsetX = -radiusChunks;
                currentOffsetZ++;
            }
            return next;
        }

        /**
         * Same position as nextChunk would return, without advancing; used only for status text.
         */
        private ChunkPos peekNextChunk() {
            if (currentOffsetZ > radiusChunks) {
                return null;
            }
            return new ChunkPos(centerChunkX + currentOffsetX, centerChunkZ + currentOffsetZ);
        }

        private int percentComplete() {
            if (totalChunks <= 0L) {
                return 100;
            }
            // Integer division floors, so 224 of 225 chunks reports 99; clamped to 100.
            return (int) Math.min(100L, (completedChunks * 100L) / totalChunks);
        }
    }
}
