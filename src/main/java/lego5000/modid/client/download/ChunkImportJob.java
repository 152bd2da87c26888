/*
 * Reads chunk structure files from another world's generated folder and places them, a few per
 * tick, into the current dimension of the integrated server. start requires a singleplayer session
 * and resolves the server level for the client's dimension. It then opens the source world only
 * long enough to list matching files and queues them. Each tick polls a file, places it, records
 * SAVED or FAILED, and counts placed chunks. No storage access stays open, so completion and
 * cancel only change the state and message.
 */
package lego5000.modid.client.download;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lego5000.modid.StructureDownloadMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelStorageSource;

/**
 * Tick-paced chunk import job. Each tick, places up to {@link #CHUNKS_PER_TICK}
 * chunks from a source world's datapack folder into the currently loaded
 * singleplayer world.
 *
 * <p>Use {@link #start} to create a job (via the static factory), then call
 * {@link #tick()} from a {@code ClientTickEvents.END_CLIENT_TICK} handler.
 */
public final class ChunkImportJob {

    /**
     * The client thread waits on each placement until the server thread finishes it, so this count
     * bounds the stall per tick.
     */
    private static final int CHUNKS_PER_TICK = 2;

    public enum State { RUNNING, COMPLETE, FAILED }

    /**
     * The dimension is resolved once in start, so every chunk goes into that level even if the
     * player later changes dimension.
     */
    private final ServerLevel level;
    /**
     * Files are queued in the order that directory listing returns them, not sorted by position.
     */
    private final Deque<ChunkImporter.ChunkFile> queue;
    /**
     * Keys come from the positions parsed out of file names. Names such as chunk_1_2 and
     * chunk_01_2 give the same key, so they share one entry while totalChunks counts both.
     */
    private final Map<ChunkPos, DownloadStatus> statuses = new LinkedHashMap<>();

    private final int totalChunks;
    private int doneChunks;
    private int placedChunks;
    private State state;
    private String message;

    private ChunkImportJob(ServerLevel level, Deque<ChunkImporter.ChunkFile> queue,
                           State state, String message) {
        this.level = level;
        this.queue = queue;
        // Read before any polling, since tick empties the queue.
        this.totalChunks = queue.size();
        this.state = state;
        this.message = message;
        for (ChunkImporter.ChunkFile file : queue) {
            statuses.put(file.pos(), DownloadStatus.PENDING);
        }
    }

    private static ChunkImportJob failed(String message) {
        // The null level is never used, because tick returns at once unless the state is RUNNING.
        return new ChunkImportJob(null, new ArrayDeque<>(), State.FAILED, message);
    }

    /**
     * Validates the import parameters and, on success, returns a running job.
     * All validation errors are returned as a failed job with the given message.
     */
    public static ChunkImportJob start(Minecraft client,
                                        String sourceWorldFolder, String exportName) {
        // placeChunk needs a ServerLevel and submits work to its server, and only singleplayer
        // provides one.
        if (!client.hasSingleplayerServer()) {
            return failed("Importing requires a singleplayer world.");
        }
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null || client.level == null) {
            return failed("No world is currently loaded.");
        }
        ServerLevel level = server.getLevel(client.level.dimension());
        if (level == null) {
            return failed("Could not find the current dimension on the integrated server.");
        }

        List<ChunkImporter.ChunkFile> files;
        // try-with-resources closes the source access right after listing. The ChunkFile paths
        // stay usable because placeChunk reads each path directly.
        try (LevelStorageSource.LevelStorageAccess sourceWorld =
                     client.getLevelSource().createAccess(sourceWorldFolder)) {
            // The namespace here is fixed, while a download writes under whatever modId it was
            // given. An export is found only when the two match.
            files = ChunkImporter.listChunkFiles(sourceWorld, "structure-download-mod", exportName);
        } catch (IOException e) {
            StructureDownloadMod.LOGGER.warn("Could not open source world '{}'", sourceWorldFolder, e);
            return failed("Could not open world '" + sourceWorldFolder + "' (missing, or currently open).");
        }
        // This also covers a missing directory or a listing error, since listChunkFiles returns an
        // empty list in both cases.
        if (files.isEmpty()) {
            return failed("No chunks found in '" + exportName + "' within '" + sourceWorldFolder + "'.");
        }

        Deque<ChunkImporter.ChunkFile> queue = new ArrayDeque<>(files);
        return new ChunkImportJob(level, queue, State.RUNNING, "Starting…");
    }

    /** Advances the job by up to {@link #CHUNKS_PER_TICK} chunks. Call from client tick. */
    public void tick() {
        if (state != State.RUNNING) return;

        for (int i = 0; i < CHUNKS_PER_TICK && !queue.isEmpty(); i++) {
            ChunkImporter.ChunkFile file = queue.poll();
            statuses.put(file.pos(), DownloadStatus.IN_PROGRESS);

            try {
                boolean placed = ChunkImporter.placeChunk(level, file);
                // In an import, SAVED means placed. A false result from placeChunk is recorded as
                // FAILED, and UNAVAILABLE is never used.
                statuses.put(file.pos(), placed ? DownloadStatus.SAVED : DownloadStatus.FAILED);
                placedChunks += placed ? 1 : 0;
            } catch (Exception e) {
                StructureDownloadMod.LOGGER.warn("Failed to import chunk {}", file.pos(), e);
                statuses.put(file.pos(), DownloadStatus.FAILED);
            }
            doneChunks++;
        }

        if (queue.isEmpty()) {
            state = State.COMPLETE;
            message = "Placed " + placedChunks + " chunk" + (placedChunks == 1 ? "" : "s") + ".";
        } else {
            message = "Placing chunk " + doneChunks + "/" + totalChunks + "…";
        }
    }

    /**
     * Chunks already placed stay in the world, and the files still queued keep their PENDING
     * status.
     */
    public void cancel() {
        if (state == State.RUNNING) {
            state = State.FAILED;
            message = "Cancelled after " + doneChunks + "/" + totalChunks + " chunks.";
        }
    }

    public boolean isRunning() { return state == State.RUNNING; }

    public State state() { return state; }

    public String message() { return message; }

    public int totalChunks() { return totalChunks; }

    public int doneChunks() { return doneChunks; }

    /** Per-chunk progress: pending, in-progress, saved, or failed. */
    public Map<ChunkPos, DownloadStatus> statuses() { return statuses; }
}
